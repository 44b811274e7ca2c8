/*
 * Shows feature entries in a three-column grid and turns a tap on one into a screen launch.
 * updateFunctionInfo binds the items through a FunctionAdapter whose click callback passes the
 * item's RouteAction to goToFunctionPage, which dispatches on pageName. Software management and
 * deep clean open directly. The four cleaning features first call JunkHttpHelper's preCheck, and
 * an OK reply opens either the feature screen or HandleFinishActivity as a result page.
 */
package com.ixnolia.qjs.cleaner.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garverix.component.model.RouteAction;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.FeatureItemsBean;
import com.ixnolia.qjs.cleaner.clean.JunkCleanActivity;
import com.ixnolia.qjs.cleaner.cooling.HandleFinishActivity;
import com.ixnolia.qjs.cleaner.cooling.MobileCoolingActivity;
import com.ixnolia.qjs.cleaner.deepclean.activity.DeepCleanHomeActivity;
import com.ixnolia.qjs.cleaner.http.JunkHttpHelper;
import com.ixnolia.qjs.cleaner.power.PowerSavingActivity;
import com.ixnolia.qjs.cleaner.soft.SoftwareManageActivity;
import com.ixnolia.qjs.cleaner.speed.MobileSpeedActivity;

import java.util.List;

/**
 * 功能描述：垃圾清理主页面功能展示面板
 */
public class JunkFunctionView extends ConstraintLayout {

    private Context mContext;
    private RecyclerView mFunctionRecyclerView;


    public JunkFunctionView(Context context) {
        this(context, null);
    }

    public JunkFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JunkFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.function_layout, this);
        mFunctionRecyclerView = root.findViewById(R.id.function_recycler_view);
        mFunctionRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // SpaceItemDecoration gets the same column count of 3 as the grid, plus 20.
        mFunctionRecyclerView.addItemDecoration(new SpaceItemDecoration(mContext, 3, 20));

    }

    public void updateFunctionInfo(List<FeatureItemsBean> featureItems) {
        // A null list keeps the current adapter; any non-null list, even an empty one, replaces it
        // with a new FunctionAdapter.
        if (null == featureItems) {
            return;
        }
        mFunctionRecyclerView.setAdapter(new FunctionAdapter(mContext, featureItems, (position, bean) -> {
            // 跳转路由包体内界面
            if (null != bean && null != bean.routeAction) {
                goToFunctionPage(bean.routeAction);
            }
        }));

    }

    private void goToFunctionPage(RouteAction routeAction) {

        // Each pageName handled here maps to a featureId string such as "panel_garbage_clean" for
        // preCheck; unknown pageName values fall through with no action.
        if ("softwareManage".equals(routeAction.pageName)) {
            //软件管理
            mContext.startActivity(new Intent(mContext, SoftwareManageActivity.class));
        } else if ("garbageClean".equals(routeAction.pageName)) {
            // 进行预判 true-执行界面，false-结果页
            preCheckByPageName("panel_garbage_clean", JunkCleanActivity.class);
        } else if ("mobileCooling".equals(routeAction.pageName)) {
            preCheckByPageName("panel_mobile_cooling", MobileCoolingActivity.class);
        } else if ("mobileSpeed".equals(routeAction.pageName)) {
            preCheckByPageName("panel_mobile_speed_up", MobileSpeedActivity.class);
        } else if ("powerSaving".equals(routeAction.pageName)) {
            preCheckByPageName("panel_power_saving", PowerSavingActivity.class);
        } else if ("deepClean".equals(routeAction.pageName)) {
            mContext.startActivity(new Intent(mContext, DeepCleanHomeActivity.class));
        }
    }

    private void preCheckByPageName(String featureId, Class targetActivity) {
        // doAction true opens targetActivity and false opens the result page; a null or non-OK
        // reply does nothing, and a failed request only prints its stack trace.
        JunkHttpHelper.getJunkApi().preCheck(featureId).subscribe(dataWrapObject -> {
            if (dataWrapObject != null && dataWrapObject.isOKResult()) {
                if (dataWrapObject.data.doAction) {
                    //true-执行界面清理
                    mContext.startActivity(new Intent(mContext, targetActivity));
                } else {
                    //false-结果页
                    startResultPageActivity(featureId);
                }
            }
        }, Throwable::printStackTrace).isDisposed();
    }

    /**
     * 不做执行页面，直接跳转结果页
     */
    private void startResultPageActivity(String featureId) {
        // The result page gets the featureId, empty tips and sign, and isShowResultPage true;
        // FLAG_ACTIVITY_NEW_TASK lets it start even when mContext is not an Activity.
        Intent intent = new Intent(mContext, HandleFinishActivity.class);
        intent.putExtra("featureId", featureId);
        intent.putExtra("featureTips", "");
        intent.putExtra("cleanSign", "");
        intent.putExtra("isShowResultPage", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
