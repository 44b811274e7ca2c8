/*
 * Shows the finish screen for one of four features, picked by the featureId extra: junk clean,
 * speed-up, cooling or power saving. onCreate reads the extras and, after initView, sets the title
 * and the first layout. In transitional mode it then reports the clean and may show a coin dialog.
 * Every route out of that step, whether the dialog callbacks, the delayed post or the error
 * branch, ends in getResultPageData. That call stores resultPageData and reruns updateUI(true),
 * which shows the top texts, the three entries and the ad. A tapped entry goes to
 * goToFunctionPage, which opens a feature page or a fresh result-mode instance of this activity.
 */
package com.ixnolia.qjs.cleaner.cooling;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.garverix.component.ad.reward.Callback;
import com.garverix.component.ad.reward.RewardAdBean;
import com.garverix.component.model.RouteAction;
import com.garverix.component.sdk.core.AbsBaseActivity;
import com.garverix.component.ui.view.TitleView;
import com.garverix.utils.ToastUtils;
import com.ixnolia.qjs.ad.bean.AddCoinData;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.FeatureGroups;
import com.ixnolia.qjs.cleaner.bean.FeatureItemsBean;
import com.ixnolia.qjs.cleaner.bean.ResultPageBean;
import com.ixnolia.qjs.cleaner.bean.SDCardInfo;
import com.ixnolia.qjs.cleaner.clean.JunkCleanActivity;
import com.ixnolia.qjs.cleaner.clean.utils.CleanUtil;
import com.ixnolia.qjs.cleaner.deepclean.activity.DeepCleanHomeActivity;
import com.ixnolia.qjs.cleaner.http.JunkHttpHelper;
import com.ixnolia.qjs.cleaner.power.PowerSavingActivity;
import com.ixnolia.qjs.cleaner.soft.SoftwareManageActivity;
import com.ixnolia.qjs.cleaner.soft.utils.StorageUtil;
import com.ixnolia.qjs.cleaner.speed.MobileSpeedActivity;
import com.ixnolia.qjs.cleaner.view.SingleADView;
import com.ixnolia.qjs.cleaner.view.ThreeFunctionView;
import com.ixnolia.qjs.pop.AddCoinDialogHelper;

import java.util.Random;

public class HandleFinishActivity extends AbsBaseActivity {

    private TitleView titleView;

    /**
     * Chooses the title, images and texts, and is sent with both server requests; a null or
     * unknown value matches no branch and leaves those views as the layout set them.
     */
    private String featureId;

    /**
     * Inserted into the success strings; when it is empty or missing, result mode shows the
     * *_finish_null_* texts instead.
     */
    private String featureTips;

    /**
     * Used only as an argument to cleanReport.
     */
    private String cleanSign;

    /**
     * Assigned from getBooleanExtra with a false default before any read, so unboxing it in
     * onCreate never meets null.
     */
    private Boolean isShowResultPage;

    /**
     * Stays null until getResultPageData gets an OK reply; while it is null, updateUI skips the
     * feature groups.
     */
    private ResultPageBean resultPageData;

    private Group transitionalFinishingLayout;

    private TextView transitionalTipsTv;

    private ImageView transitionalPic;

    private SingleADView adView;

    private Group topGroup;

    private ImageView topPic;

    private TextView topText1;

    private TextView topText2;

    private ThreeFunctionView threeFunctionView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cool_finish);

        titleView = findViewById(R.id.title);
        titleView.getBackImageView().setImageResource(R.drawable.icon_back);
        titleView.getTitleTextView().setTextColor(Color.parseColor("#FFFFFF"));
        titleView.setFinishClickListener(this);

        Intent intent = getIntent();
        featureId = intent.getStringExtra("featureId");
        featureTips = intent.getStringExtra("featureTips");
        cleanSign = intent.getStringExtra("cleanSign");
        // A missing extra means false, so the screen starts in transitional mode and reports the
        // clean first.
        isShowResultPage = intent.getBooleanExtra("isShowResultPage", false);

        // Must run before updateTitle and updateUI, because both use the view fields it assigns.
        initView();

        updateTitle();

        // In result mode this first pass runs with resultPageData still null, so only the top
        // texts appear; the groups are filled when getResultPageData calls updateUI(true) again.
        updateUI(isShowResultPage);

        // Result mode skips cleanReport and the coin dialog and loads the page data at once;
        // startResultPageActivity opens the activity this way.
        if (isShowResultPage) {
            getResultPageData();
        } else {
            // 奖励信息
            getRewardInfo();
        }
    }

    private void initView() {
        transitionalFinishingLayout = findViewById(R.id.transitionalFinishingLayout);
        transitionalTipsTv = findViewById(R.id.transitional_tips);
        transitionalPic = findViewById(R.id.transitional_pic);

        adView = findViewById(R.id.adView);

        topGroup = findViewById(R.id.topGroup);
        topPic = findViewById(R.id.topPic);
        topText1 = findViewById(R.id.topText1);
        topText2 = findViewById(R.id.topText2);

        threeFunctionView = findViewById(R.id.threeFunctionView);
        // Taps whose bean or routeAction is null are ignored.
        threeFunctionView.setOnItemClickListener((position, bean) -> {
            if (null != bean) {
                if (null != bean.routeAction) {
                    goToFunctionPage(bean.routeAction);
                }
            }
        });
    }

    public void updateTitle() {
        // The constant is on the left, so a null featureId falls through every branch and sets no
        // title.
        if ("panel_garbage_clean".equals(featureId)) {
            // 清理垃圾
            titleView.setTitle(R.string.clean_junk_title);
        } else if ("panel_mobile_speed_up".equals(featureId)) {
            //手机加速
            titleView.setTitle(R.string.mobile_speed_title);
        } else if ("panel_mobile_cooling".equals(featureId)) {
            //手机降温
            titleView.setTitle(R.string.mobile_cooling_title);
        } else if ("panel_power_saving".equals(featureId)) {
            //手机省电
            titleView.setTitle(R.string.power_saving_title);
        }
    }

    private void updateUI(boolean isShowResultPage) {
        if (isShowResultPage) {
            topGroup.setVisibility(View.VISIBLE);
            transitionalFinishingLayout.setVisibility(View.GONE);

            if ("panel_garbage_clean".equals(featureId)) {
                topPic.setImageResource(R.drawable.icon_clean_success);
                transitionalPic.setImageResource(R.drawable.icon_clean_success);

                if (TextUtils.isEmpty(featureTips)) {
                    topText1.setText(R.string.clean_finish_null_top1);
                    topText2.setText(R.string.clean_finish_null_top2);
                } else {

                    // With an SD card the free space adds both volumes; for example, 2 GB free on
                    // the card and 10 GB internal shows 12 GB, and with no card only the internal
                    // figure is used.
                    SDCardInfo sdCardInfo = StorageUtil.getSDCardInfo();
                    SDCardInfo storageInfo = StorageUtil.getSystemSpaceInfo(this);
                    long totalFreeSize = 0;

                    if (null != sdCardInfo) {
                        totalFreeSize = sdCardInfo.free + storageInfo.free;
                    } else {
                        totalFreeSize = storageInfo.free;
                    }

                    topText1.setText(getString(R.string.clean_success_tips, featureTips));

                    topText2.setText(getString(R.string.clean_finish_top2,
                            CleanUtil.formatShortFileSize(this, totalFreeSize)));
                }
            } else if ("panel_mobile_speed_up".equals(featureId)) {
                topPic.setImageResource(R.drawable.icon_speed_success);
                transitionalPic.setImageResource(R.drawable.icon_speed_success);

                topText1.setText(TextUtils.isEmpty(featureTips) ?
                        getString(R.string.speeding_finish_null_top1) :
                        getString(R.string.speeding_success_tips, featureTips));

                topText2.setText(TextUtils.isEmpty(featureTips) ?
                        getString(R.string.speeding_finish_null_top2) :
                        getString(R.string.speeding_success_tips2, new Random().nextInt(5) + 1));
            } else if ("panel_mobile_cooling".equals(featureId)) {
                topPic.setImageResource(R.drawable.icon_snow_success);
                transitionalPic.setImageResource(R.drawable.icon_snow_success);

                topText1.setText(TextUtils.isEmpty(featureTips) ?
                        getString(R.string.cooling_finish_null_top1) :
                        getString(R.string.cooling_success_tips, featureTips));

                topText2.setText(TextUtils.isEmpty(featureTips) ?
                        getString(R.string.cooling_finish_null_top2) :
                        getString(R.string.cooling_success_tips2));
            } else if ("panel_power_saving".equals(featureId)) {
                topPic.setImageResource(R.drawable.power_saving_success);
                transitionalPic.setImageResource(R.drawable.power_saving_success);

                topText1.setText(TextUtils.isEmpty(featureTips) ?
                        getString(R.string.power_finish_null_top1) :
                        getString(R.string.power_success_tips, featureTips));

                topText2.setText(TextUtils.isEmpty(featureTips) ?
                        getString(R.string.power_finish_null_top2) :
                        getString(R.string.power_success_tips2));
            }

            // Group type 0 fills the three entries and type 20 fills the ad view; any other type
            // is ignored.
            if (null != resultPageData && !resultPageData.featureGroups.isEmpty()) {
                for (FeatureGroups featureGroup : resultPageData.featureGroups) {
                    switch (featureGroup.groupType) {
                        case 0: // 三个小入口
                            threeFunctionView.updateFunctionInfo(featureGroup.featureItems);
                            break;
                        case 20: // 广告

                            if (featureGroup.featureItems != null && featureGroup.featureItems.size() > 0) {
                                // Only the first item's adInfo is used; an empty or null item list
                                // leaves the ad view unchanged.
                                FeatureItemsBean bean = featureGroup.featureItems.get(0);

                                adView.setData(bean.adInfo);
                            }
                            break;
                    }
                }
            }
        } else {
            // Transitional mode always inserts featureTips into the tip string, with no empty-tips
            // fallback as in result mode.
            topGroup.setVisibility(View.GONE);
            transitionalFinishingLayout.setVisibility(View.VISIBLE);

            if ("panel_garbage_clean".equals(featureId)) {
                // 清理垃圾
                topPic.setImageResource(R.drawable.icon_clean_success);
                transitionalPic.setImageResource(R.drawable.icon_clean_success);

                transitionalTipsTv.setText(getString(R.string.clean_success_tips, featureTips));
            } else if ("panel_mobile_speed_up".equals(featureId)) {
                //手机加速
                topPic.setImageResource(R.drawable.icon_speed_success);
                transitionalPic.setImageResource(R.drawable.icon_speed_success);

                transitionalTipsTv.setText(
                        getString(R.string.speeding_success_tips, featureTips));
            } else if ("panel_mobile_cooling".equals(featureId)) {
                //手机降温
                topPic.setImageResource(R.drawable.icon_snow_success);
                transitionalPic.setImageResource(R.drawable.icon_snow_success);

                transitionalTipsTv.setText(getString(R.string.cooling_success_tips, featureTips));
            } else if ("panel_power_saving".equals(featureId)) {
                //手机省电
                topPic.setImageResource(R.drawable.power_saving_success);
                transitionalPic.setImageResource(R.drawable.power_saving_success);

                transitionalTipsTv
                        .setText(getString(R.string.power_success_tips, featureTips));
            }
        }
    }

    /**
     * When coins are returned, fetching the result page is left to the dialog's callbacks.
     * Otherwise it runs after one second. On error the trace is printed and the result data is
     * still requested.
     */
    private void getRewardInfo() {
        // Success with coin data hands control to the dialog; any other reply waits 1000 ms,
        // posted on titleView. An error loads the result data at once, with no delay.
        JunkHttpHelper.getJunkApi().cleanReport(featureId, cleanSign)
                .subscribe(obj -> {
                    if (obj != null && obj.isOKResult() && obj.coinData != null) {
                        showAddCoinDialog(obj.coinData);
                    } else {
                        // last step, show result page data
                        titleView.postDelayed(() -> {
                            getResultPageData();
                        }, 1000);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    getResultPageData();
                }).isDisposed();
    }

    private void getResultPageData() {
        JunkHttpHelper.getJunkApi().getResultPageData(featureId)
                .subscribe(obj -> {
                    // A null or non-OK reply closes the screen, while a thrown error only prints
                    // and leaves the current layout showing.
                    if (obj != null && obj.isOKResult()) {
                        resultPageData = obj.data;

                        // Hides the transitional layout, shows the top group, and now also fills
                        // the groups from resultPageData.
                        updateUI(true);
                    } else {
                        finish();
                    }
                }, Throwable::printStackTrace).isDisposed();
    }

    private void showAddCoinDialog(AddCoinData coinData) {
        // Guards direct calls, since getRewardInfo already checks coinData before calling.
        if (null == coinData) {
            return;
        }

        // Each of three paths schedules getResultPageData after 1000 ms: onFail, which also shows
        // a toast, onClose, and the listener passed last. So the result page follows whichever way
        // the dialog ends.
        AddCoinDialogHelper.createDialog(this, coinData, new Callback() {
            @Override
            public void onFail(RewardAdBean rewardAdBean, int code, String failMsg) {
                // last step, show result page data
                titleView.postDelayed(() -> {
                    getResultPageData();
                }, 1000);
                ToastUtils.show(HandleFinishActivity.this, failMsg, "加倍失败，请重试！");
            }

            @Override
            public void onClose(RewardAdBean rewardAdBean) {
                super.onClose(rewardAdBean);
                // last step, show result page data
                titleView.postDelayed(() -> {
                    getResultPageData();
                }, 1000);
            }
        }, null, null, v -> {
            titleView.postDelayed(() -> {
                getResultPageData();
            }, 1000);
        }).show();
    }

    private void goToFunctionPage(RouteAction routeAction) {
        // softwareManage and deepClean open their pages directly, the four panel pages go through
        // a server pre-check, and an unknown name opens nothing.
        if ("softwareManage".equals(routeAction.pageName)) {
            Intent intent = new Intent(HandleFinishActivity.this,
                    SoftwareManageActivity.class);
            startActivity(intent);
        } else if ("garbageClean".equals(routeAction.pageName)) {
            preCheckByPageName("panel_garbage_clean", JunkCleanActivity.class);
        } else if ("mobileCooling".equals(routeAction.pageName)) {
            preCheckByPageName("panel_mobile_cooling", MobileCoolingActivity.class);
        } else if ("mobileSpeed".equals(routeAction.pageName)) {
            preCheckByPageName("panel_mobile_speed_up", MobileSpeedActivity.class);
        } else if ("powerSaving".equals(routeAction.pageName)) {
            preCheckByPageName("panel_power_saving", PowerSavingActivity.class);
        } else if ("deepClean".equals(routeAction.pageName)) {
            Intent deepCleanHomeIntent = new Intent(this, DeepCleanHomeActivity.class);

            startActivity(deepCleanHomeIntent);
        }

        // Runs for every pageName, unmatched ones included, so a tap always closes this screen.
        finish();
    }

    private void preCheckByPageName(String featureId, Class pageClass) {
        // If doAction is true the feature page opens, and if false this activity reopens in result
        // mode for that feature; a null or non-OK reply opens nothing.
        JunkHttpHelper.getJunkApi().preCheck(featureId).subscribe(obj -> {
            if (obj != null && obj.isOKResult()) {
                if (obj.data.doAction) {
                    Intent intent = new Intent(HandleFinishActivity.this, pageClass);

                    startActivity(intent);
                } else {
                    startResultPageActivity(featureId);
                }
            }
        }, Throwable::printStackTrace).isDisposed();
    }

    /**
     * Empty tips and sign plus isShowResultPage true make the new instance skip cleanReport and
     * show the *_finish_null_* texts.
     */
    private void startResultPageActivity(String featureId) {
        Intent intent = new Intent(this, HandleFinishActivity.class);
        intent.putExtra("featureId", featureId);
        intent.putExtra("featureTips", "");
        intent.putExtra("cleanSign", "");
        // show the result page directly
        intent.putExtra("isShowResultPage", true);

        startActivity(intent);
    }
}
