/*
 * Builds the large floating window. Its title is either a message with a random number or a fixed
 * string. The open button removes both floating windows and routes to the home page through a
 * reward route holder. The close button swaps back to the small window.
 */
package com.ixnolia.qjs.cleaner.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverix.component.model.RouteAction;
import com.garverix.component.route.Route;
import com.garverix.component.route.RouteHolder;
import com.garverix.utils.ConvertUtils;
import com.ixnolia.ddz.router.PlayRewardRouteHolder;
import com.ixnolia.qjs.cleaner.R;

import java.util.Random;

/**
 * 大悬浮窗
 */
public class FloatWindowBigView extends LinearLayout {

    /**
     * Shared by every instance and overwritten by each construction from the layout params of
     * big_window_layout.
     */
    public static int viewWidth;

    public static int viewHeight;

    private RouteHolder mRouteHolder = new PlayRewardRouteHolder(Route.getInstance().getDefaultHolder(), "clean", null);


    public FloatWindowBigView(final Context context, boolean needRandom) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.float_window_big, this);
        View view = findViewById(R.id.big_window_layout);
        TextView title = findViewById(R.id.window_title);
        if (needRandom) {
            Random rand = new Random();
            // nextInt(40) gives 0 to 39, and % 21 folds 21 to 39 onto 0 to 18, so value runs from
            // 20 to 40, with 39 and 40 half as likely as the rest. For example, 25 becomes 4,
            // which gives 24.
            int value = rand.nextInt(40) % 21 + 20;
            title.setText(ConvertUtils.toColorSpanned(context.getString(R.string.window_title1, String.valueOf(value)), "###", "#2095FE"));
        } else {
            title.setText(R.string.window_title2);
        }
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        TextView open = findViewById(R.id.button);
        open.setOnClickListener(v -> {
            // Both windows are removed before routing, so the floating UI is gone when the home
            // page opens.
            MyWindowManager.removeBigWindow(context);
            MyWindowManager.removeSmallWindow(context);

            RouteAction routAction = new RouteAction();
            routAction.routeType = 0;
            routAction.pageName = "home";
            routAction.extParams = "1";
            mRouteHolder.holdRoute(Route.getInstance().getRouteContext(), routAction);
        });
        View close = findViewById(R.id.close_window);
        close.setOnClickListener(v -> {
            MyWindowManager.removeBigWindow(context);
            MyWindowManager.createSmallWindow(context);
        });
    }

}
