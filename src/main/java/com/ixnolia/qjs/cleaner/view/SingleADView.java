/*
 * Hosts a single ad inside a card: setData sizes the ad from the screen width, hands the bean to
 * an ad helper, and then shows or hides the card from the helper's callbacks. Load success and
 * close are only logged. A shown ad makes the card visible and becomes its only child, and a
 * failure hides the card.
 */
package com.ixnolia.qjs.cleaner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.garverix.component.ad.view.Callback;
import com.garverix.component.ad.view.ViewAdBean;
import com.garverix.component.ad.view.ViewAdHelper;
import com.garverix.utils.DeviceUtils;

public class SingleADView extends CardView {
    public static final String TAG = SingleADView.class.getSimpleName();
    private Context context;

    public SingleADView(@NonNull Context context) {
        this(context, null);
    }

    public SingleADView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleADView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setData(ViewAdBean bean) {
        // A null bean hides the card and skips loading entirely.
        if (bean == null) {
            setVisibility(View.GONE);
            return;
        }
        // The cast needs the view to already have margin layout params from its parent; the left
        // margin is applied to both sides, so equal side margins are assumed.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int itemWidth = DeviceUtils.getScreenWidth(getContext()) - layoutParams.leftMargin*2;
        // Height keeps a 16:9 ratio plus one pixel, e.g. a 1080px screen with margin 30 gives
        // width 1020 and height 573 + 1 = 574.
        int itemHeight = (int) ((itemWidth / 16f * 9f)) + 1;
        bean.width = itemWidth;
        bean.height = itemHeight;
        ViewAdHelper helper = ViewAdHelper.newHelper();
        helper.show(context, this, bean, new Callback() {
            @Override
            public void onLoadSuccess(ViewAdBean ad) {
                super.onLoadSuccess(ad);
                Log.i(TAG, "ad --> onLoadSuccess");
            }

            @Override
            public void onShow(ViewAdBean ad, View adView) {
                super.onShow(ad, adView);
                SingleADView.this.setVisibility(View.VISIBLE);
                // The panels load again on resume: a later load's ad takes the place of the earlier one.
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    // Walking backwards keeps the indexes of children not yet visited valid while
                    // views are removed.
                    if (getChildAt(i) != adView) {
                        removeViewAt(i);
                    }
                }
                Log.i(TAG, "onShow: ");
            }

            @Override
            public void onFail(ViewAdBean ad, int code, String msg) {
                super.onFail(ad, code, msg);
                SingleADView.this.setVisibility(View.GONE);
                Log.i(TAG, code + "   ------    " + msg);
            }

            @Override
            public void onClose(ViewAdBean ad, View adView) {
                super.onClose(ad, adView);
                Log.i(TAG, "onClose");
            }
        });
    }
}
