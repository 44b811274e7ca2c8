/*
 * Shows a titled two-button menu built from a FeatureGroups. setTodayData stores the group's
 * items, sets the title and loads the first two items' images into the left and right buttons. A
 * click hands the matching item's routeAction, with Route's route context, to the default
 * RouteHolder from Route.
 */
package com.ixnolia.qjs.cleaner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garverix.component.route.Route;
import com.garverix.component.route.RouteHolder;
import com.garverix.utils.ImageLoadUtils;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.FeatureGroups;
import com.ixnolia.qjs.cleaner.bean.FeatureItemsBean;

import java.util.List;

/**
 * 功能描述：垃圾清理主页面轮播菜单按钮
 */
public class JunkMenuView extends LinearLayout implements View.OnClickListener {

    /**
     * Fetched once when the view is created and reused for every click.
     */
    private RouteHolder routeHolder = Route.getInstance().getDefaultHolder();
    private Context context;

    /**
     * 标题
     */
    private TextView menuTitle;

    /**
     * 菜单按钮
     */
    private ImageView ivLeftMenu, ivRightMenu;

    /**
     * 菜单按钮对应的功能数据
     */
    private List<FeatureItemsBean> menuInfo;

    public JunkMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public JunkMenuView(Context context) {
        this(context, null);
    }

    public JunkMenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.junk_menu_layout, this);
        menuTitle = view.findViewById(R.id.tv_menu_title);
        ivLeftMenu = view.findViewById(R.id.iv_left_menu);
        ivRightMenu = view.findViewById(R.id.iv_right_menu);
        ivLeftMenu.setOnClickListener(this);
        ivRightMenu.setOnClickListener(this);
    }

    public void setTodayData(FeatureGroups featureGroups) {
        List<FeatureItemsBean> featureItems = featureGroups.featureItems;
        // The list is stored before the size check, so with fewer than two items the title and
        // images keep their old values and onClick will not route. Items past the second are
        // ignored.
        menuInfo = featureItems;
        if (null == featureItems || featureItems.size() < 2) {
            return;
        }
        menuTitle.setText(featureGroups.groupName);
        //加载图片
        ImageLoadUtils.into(ivLeftMenu.getContext(), ivLeftMenu, featureItems.get(0).imageUrl);
        ImageLoadUtils.into(ivRightMenu.getContext(), ivRightMenu, featureItems.get(1).imageUrl);
    }

    @Override
    public void onClick(View v) {
        // Same two-item minimum as setTodayData; the left button routes index 0 and the right
        // button index 1.
        if (null == menuInfo || menuInfo.size() < 2) {
            return;
        }
        if (v.getId() == R.id.iv_left_menu) {
            routeHolder.holdRoute(Route.getInstance().getRouteContext(), menuInfo.get(0).routeAction);
        } else if (v.getId() == R.id.iv_right_menu) {
            routeHolder.holdRoute(Route.getInstance().getRouteContext(), menuInfo.get(1).routeAction);
        }
    }
}
