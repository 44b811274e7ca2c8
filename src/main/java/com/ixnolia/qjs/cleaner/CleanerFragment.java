/*
 * Runs a junk-scan home screen that loads its layout from the server, runs a two-part disk scan
 * and turns the result into a reward request. On view creation it starts an app-list scan and
 * fetches home info, red-packet and medal data. handleData fills the header, energy balls and
 * feature groups, and one shared countdown timer ticks every ball. The scan and app-list tasks
 * report through callbacks that post messages to CleanJunkHandler, which updates views and, once
 * both scans finish, stores the total, refreshes the notification and asks for a clean award.
 * cleanButtonStatus decides what the button does: 0 scans, 1 stops, and 2 opens JunkCleanActivity,
 * whose result resets the state.
 */
package com.ixnolia.qjs.cleaner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.garverix.component.ad.reward.Callback;
import com.garverix.component.ad.reward.RewardAdBean;
import com.garverix.component.intent.IntentHelper;
import com.garverix.component.model.RouteAction;
import com.garverix.component.route.Route;
import com.garverix.component.route.RouteHolder;
import com.garverix.component.sdk.core.AbsBaseFragment;
import com.garverix.component.storage.base.IStorage;
import com.garverix.component.storage.impl.QkStorage;
import com.garverix.utils.ConvertUtils;
import com.garverix.utils.ImageLoadUtils;
import com.garverix.utils.ToastUtils;
import com.ixnolia.qjs.ad.bean.AddCoinData;
import com.ixnolia.qjs.cleaner.bean.BallInfo;
import com.ixnolia.qjs.cleaner.bean.CleanAwardBean;
import com.ixnolia.qjs.cleaner.bean.FeatureGroups;
import com.ixnolia.qjs.cleaner.bean.FeatureItemsBean;
import com.ixnolia.qjs.cleaner.bean.JunkInfoBean;
import com.ixnolia.qjs.cleaner.bean.MedalAward;
import com.ixnolia.qjs.cleaner.bean.SerializableHashMap;
import com.ixnolia.qjs.cleaner.bean.TipsBean;
import com.ixnolia.qjs.cleaner.clean.JunkCleanActivity;
import com.ixnolia.qjs.cleaner.clean.bean.AppList;
import com.ixnolia.qjs.cleaner.clean.bean.JunkGroup;
import com.ixnolia.qjs.cleaner.clean.bean.JunkInfo;
import com.ixnolia.qjs.cleaner.clean.callback.IScanCallback;
import com.ixnolia.qjs.cleaner.clean.task.AppListScanTask;
import com.ixnolia.qjs.cleaner.clean.task.OverallScanTask;
import com.ixnolia.qjs.cleaner.clean.task.SysCacheScanTask;
import com.ixnolia.qjs.cleaner.clean.utils.CleanUtil;
import com.ixnolia.qjs.cleaner.cooling.HandleFinishActivity;
import com.ixnolia.qjs.cleaner.http.JunkHttpHelper;
import com.ixnolia.qjs.cleaner.notification.MyNotificationManager;
import com.ixnolia.qjs.cleaner.timer.CountDownTimer;
import com.ixnolia.qjs.cleaner.timer.OnCountDownTimerListener;
import com.ixnolia.qjs.cleaner.timer.TimerState;
import com.ixnolia.qjs.cleaner.view.BannerViewPager;
import com.ixnolia.qjs.cleaner.view.HomeRedPackageNewDialog;
import com.ixnolia.qjs.cleaner.view.JunkBubbleView;
import com.ixnolia.qjs.cleaner.view.JunkFunctionView;
import com.ixnolia.qjs.cleaner.view.JunkMenuView;
import com.ixnolia.qjs.cleaner.view.MedalAwardDialog;
import com.ixnolia.qjs.cleaner.view.SingleADView;
import com.ixnolia.qjs.pop.AddCoinDialogHelper;
import com.ixnolia.qjs.store.user.UserStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CleanerFragment extends AbsBaseFragment  {
    /**
     * Dispatches every RouteAction this screen opens: banner clicks, both tip icons, the
     * red-packet dialog and the medal dialog button.
     */
    private RouteHolder routeHolder = Route.getInstance().getDefaultHolder();
    /**
     * Storage key that gets the current wall-clock time when the clean activity returns
     * RESULT_CLEANED.
     */
    private static final String KEY_CLEAN_JUNK_TIME = "clean_junk_time";

    /**
     * Storage key for the latest scan total; it is set to 0 after a successful clean and read back
     * to refresh the notification when the add-coin dialog closes.
     */
    private static final String KEY_CURRENT_TIME_JUNK_NUM = "current_junk_num";

    /**
     * Storage key written with the same total as KEY_CURRENT_TIME_JUNK_NUM when both scans finish.
     */
    private static final String KEY_LAST_TIME_JUNK_NUM = "last_time_junk_num";
    /**
     * Message code that the app-list callback posts; the handler stores the list it carries.
     */
    private static final int MSG_APP_LIST_FINISH                =         65552;
    private TextView appName;
    private View topLayout;
    private ImageView warningTips;
    private ImageView topTips;
    private JunkBubbleView junkBubbleView;
    private JunkMenuView junkMenuView;
    private SingleADView junkAdView;
    private Button getCoinBtn;
    private ImageView topJunkImage;
    private Group junkNumUnitGroup;
    private TextView junkSizeTv;
    private TextView junkSizeUnitTV;
    private TextView cleanJunkTipTv;
    private BannerViewPager bannerViewPager;
    private ImageView smallRedPackage;
    private JunkFunctionView junkFunctionView;
    private CleanAwardBean cleanAwardBean;
    /**
     * Created anew on each startScan, so older references are dropped; stopAsyncTask and onDestroy
     * cancel whichever one is current.
     */
    private OverallScanTask overallScanTask;
    private SysCacheScanTask sysCacheScanTask;
    private AppListScanTask<CleanerFragment> mAppListScanTask;
    /**
     * Created lazily by getStorage and then reused for every read and write.
     */
    private IStorage storage;
    //清理按钮状态：0 未扫描，1 扫描中，2 已获取清理奖励
    private int cleanButtonStatus = 0;

    /**
     * Built in onViewCreated before any task starts, because every scan callback posts through it
     * to reach the views.
     */
    private Handler handler;
    //是否停止了所有的task
    private boolean mIsTaskStop = false;
    //扫描系统缓存操作是否完成
    private boolean mIsSysCacheScanFinish = false;
    //扫描其它缓存文件是否完成
    private boolean mIsOverallScanFinish = false;
    //每类垃圾的详细信息
    private HashMap<Integer, JunkGroup> mJunkGroups = null;
    /**
     * Both tip beans stay null until the first successful home-info response, so their click
     * listeners check for null before routing.
     */
    private TipsBean mHelpTipsBean;
    private TipsBean mAuthTipsBean;
    /**
     * Replaced by each home-info response, and then changed in place by the timer ticks and by
     * handleData's conversion of seconds to milliseconds.
     */
    private List<BallInfo> ballInfoList;
    /**
     * Created on the first response that has a positive countdown and reused afterwards; the
     * lifecycle callbacks pause, resume and destroy it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set in onViewCreated and cleared by the first successful home-info response while the button
     * is idle, so the automatic scan starts at most once per view creation.
     */
    private boolean isFirstLoad;

    /**
     * Opens the route of the banner item that was tapped.
     */
    private BannerViewPager.ImageCycleViewListener mAdCycleViewListener = new BannerViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(FeatureItemsBean info, int position, View imageView) {
            routeHolder.holdRoute(Route.getInstance().getRouteContext(), info.routeAction);
        }
    };

    /**
     * Closing the dialog shows the small red-packet icon, and tapping that icon hides it again and
     * reopens the dialog, so only one of the two is visible at a time.
     */
    private HomeRedPackageNewDialog.NewRedPackageListener newRedPackageListener = new HomeRedPackageNewDialog.NewRedPackageListener() {
        @Override
        public void getMoreRedPackage(RouteAction type) {
            routeHolder.holdRoute(Route.getInstance().getRouteContext(), type);
        }

        @Override
        public void closeRedPackage() {
            smallRedPackage.setVisibility(View.VISIBLE);
        }
    };

    /**
     * A single timer drives all balls. Each tick lowers every running ball by one second, and the
     * timer's total length is the longest countdown.
     */
    private OnCountDownTimerListener timerListener = new OnCountDownTimerListener() {

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can arrive before any home info is loaded, so a null list is ignored.
            if (ballInfoList == null) return;
            for (BallInfo bean : ballInfoList) {
                if (bean.state == TimerState.START) {
                    // Clamps at zero and switches to FINISH. For example, a ball at 2500 ms goes
                    // to 1500, then 500, then -500, which is stored as 0 with state FINISH.
                    int time = bean.remainingTime - 1000;
                    bean.remainingTime = Math.max(0, time);
                    bean.state = time <= 0 ? TimerState.FINISH : TimerState.START;
                }
            }
            // Passes the whole list back on each tick so the bubble view redraws with the new
            // times.
            junkBubbleView.setEnergyBallsData(ballInfoList);
        }

        @Override
        public void onFinish() {

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.clean_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resetting here lets a recreated view start its own automatic scan after its first
        // home-info response.
        isFirstLoad = true;
        // Must come before startScanAppList, because that task's callback posts through this
        // handler.
        handler = new CleanJunkHandler(this);
        initView(view);
        initEvent();
        startScanAppList();
        getJunkHomeInfo();
        getRedPacketInfo();
        getMedalAward();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the refresh here; onHiddenChanged refreshes it when it is shown.
        if (!isHidden())
            getJunkHomeInfo();
        if (countDownTimer != null)
            countDownTimer.resume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getJunkHomeInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here and resuming in onResume keeps the balls from counting down while the
        // screen is not in front.
        if (countDownTimer != null) countDownTimer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) countDownTimer.destroy();
        // The app list scan is created only in onViewCreated, so it is cancelled only when the
        // fragment is destroyed.
        if (mAppListScanTask != null) {
            mAppListScanTask.cancel(true);
        }
        // With the stop flag set, scan callbacks that are still running stop posting progress and
        // finish messages.
        mIsTaskStop = true;
        if (overallScanTask != null) overallScanTask.cancel(true);
        if (sysCacheScanTask != null) sysCacheScanTask.cancel(true);
        // Drops queued messages so none of them reaches the views after the fragment is destroyed.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }


    private void initEvent() {
        topTips.setOnClickListener(v -> {
            if (mHelpTipsBean != null)
                routeHolder.holdRoute(Route.getInstance().getRouteContext(), mHelpTipsBean.routeAction);
        });
        smallRedPackage.setOnClickListener(v -> {
            smallRedPackage.setVisibility(View.GONE);
            HomeRedPackageNewDialog homeRedPackageNewDialog = new HomeRedPackageNewDialog(getActivity(), newRedPackageListener);
            homeRedPackageNewDialog.show();
        });
        // The view starts disabled in initView and is enabled only by checkScanFinish, so the
        // detail page opens only after a full scan. It opens without starting a clean.
        cleanJunkTipTv.setOnClickListener(v -> startCleanActivity(false));
        warningTips.setOnClickListener(v -> {
            if (mAuthTipsBean != null)
                routeHolder.holdRoute(Route.getInstance().getRouteContext(), mAuthTipsBean.routeAction);
        });
        // Button action by status: 0 prechecks and scans, 1 cancels the running scan, and 2 starts
        // cleaning only when the award carries a non-empty sign.
        getCoinBtn.setOnClickListener(v -> {
            if (cleanButtonStatus == 0) {
                scanJunkList();
            } else if (cleanButtonStatus == 1) {
                stopAsyncTask();
            } else {
                if (cleanAwardBean != null && !TextUtils.isEmpty(cleanAwardBean.sign)) {
                    startCleanActivity(true);
                }

            }
        });

        junkBubbleView.setOnBallStatusListener(new JunkBubbleView.OnBallStatusListener() {
            @Override
            public void onBallClick(String clickPostion, int remainingTime) {
                // Taps before the first home-info response do nothing.
                if (ballInfoList == null) return;
                // Logged-out users are sent to the login screen and no ball is claimed.
                if (!UserStore.getUser().isLogin()) {
                    startActivity(IntentHelper.getLoginIntent(getActivity()));
                    return;
                }
                // Maps the tapped corner to a list index. An unknown position leaves -1, which
                // matches no case, so nothing happens.
                int index = -1;
                switch (clickPostion) {
                    case "rightBottom":
                        index = 3;
                        break;
                    case "rightTop":
                        index = 2;
                        break;
                    case "leftTop":
                        index = 1;
                        break;
                    case "leftBottom":
                        index = 0;
                        break;
                }
                switch (index) {
                    case 0:
                        // A ball that still has time left shows a toast and is not claimed.
                        if (isHaveRemainingTime(ballInfoList.get(0).remainingTime)) return;
                        clickEnergyBall(ballInfoList.get(0).energyBallId);
                        break;
                    case 1:
                        if (isHaveRemainingTime(ballInfoList.get(1).remainingTime)) return;
                        clickEnergyBall(ballInfoList.get(1).energyBallId);
                        break;
                    case 2:
                        if (isHaveRemainingTime(ballInfoList.get(2).remainingTime)) return;
                        clickEnergyBall(ballInfoList.get(2).energyBallId);
                        break;
                    // Index 3 goes through the same remaining-time check as indices 0 to 2.
                    case 3:
                        if (isHaveRemainingTime(ballInfoList.get(3).remainingTime)) return;
                        clickEnergyBall(ballInfoList.get(3).energyBallId);
                        break;
                }
            }

            @Override
            public void timeFinish() {
            }
        });
    }

    /**
     * Binds every view field. It has to run before initEvent, which attaches listeners to these
     * fields.
     */
    private void initView(View view) {
        appName = view.findViewById(R.id.appName);
        topLayout = view.findViewById(R.id.top_layout);
        warningTips = view.findViewById(R.id.rl_warning);
        topTips = view.findViewById(R.id.rl_why_money);
        junkBubbleView = view.findViewById(R.id.rl_junk_coin_layout);
        junkMenuView = view.findViewById(R.id.junk_menu_layout);
        junkAdView = view.findViewById(R.id.junkAdView);
        getCoinBtn = view.findViewById(R.id.tv_get_clean_coin);
        topJunkImage = view.findViewById(R.id.clean_home_top_icon);
        junkNumUnitGroup = view.findViewById(R.id.junk_num_unit_Group);
        junkSizeTv = view.findViewById(R.id.show_junk_num);
        junkSizeUnitTV = view.findViewById(R.id.show_junk_num_unit);
        cleanJunkTipTv = view.findViewById(R.id.clean_junk);
        bannerViewPager = view.findViewById(R.id.banner_view);
        smallRedPackage = view.findViewById(R.id.img_novice_red_package);
        junkFunctionView = view.findViewById(R.id.junk_function_layout);
        // Disabled until a scan completes, so tapping the tip cannot open the clean page with
        // empty groups.
        cleanJunkTipTv.setEnabled(false);

    }

    /**
     * Status 2 reads cleanAwardBean, which getCleanAward sets before it switches to 2. With
     * awardPoints 50, the points go into the scan_junk_tips format and are passed with "###" and a
     * color to ConvertUtils.toColorSpanned. With zero points, the no-reward text is shown.
     */
    private void updateCleanButtonText() {
        switch (cleanButtonStatus) {
            case 0:
                getCoinBtn.setText(R.string.clean_junk_default_tips);
                break;
            case 1:
                getCoinBtn.setText(R.string.clean_junk_stop_tips);
                break;
            case 2:
                getCoinBtn.setText(cleanAwardBean.awardPoints > 0 ? ConvertUtils.toColorSpanned(String.format(getString(R.string.scan_junk_tips), cleanAwardBean.awardPoints), "###", "#FFD158") : getString(R.string.scan_junk_no_reward_tips));
                break;
        }
    }

    /**
     * Applies one home-info response; a null response changes nothing.
     */
    private void handleData(JunkInfoBean data) {
        if (data == null) return;
        appName.setText(data.appName);
        mHelpTipsBean = data.helpTips;
        ImageLoadUtils.into(getActivity(), topTips, data.helpTips.icon);
        mAuthTipsBean = data.authButton;
        if(mAuthTipsBean!=null && !TextUtils.isEmpty(mAuthTipsBean.icon)) {
            ImageLoadUtils.into(getActivity(), warningTips, mAuthTipsBean.icon);
        }
        // Refreshes the button text for the current status, which may be 1 or 2 if a scan or award
        // is already in progress.
        updateCleanButtonText();

        ballInfoList = data.energyBalls;
        if (ballInfoList != null && ballInfoList.size() > 0) {
            int maxTime = 0;
            for (BallInfo bean : ballInfoList) {
                // The server gives countdowns in seconds. For example, 30 becomes 30000 ms and is
                // copied into remainingTime with state START. Balls at 0 keep the state they came
                // with.
                if (bean.countdown > 0) {
                    bean.countdown *= 1000;
                    bean.remainingTime = bean.countdown;
                    bean.state = TimerState.START;
                }

                // Tracks the longest countdown in milliseconds so the single timer runs long
                // enough for every ball.
                if (bean.countdown > maxTime) {
                    maxTime = bean.countdown;
                }
            }
            // With no positive countdown the timer is neither created nor restarted. Otherwise the
            // existing timer gets the new length and starts again.
            if (maxTime > 0) {
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(maxTime, 1000);
                    countDownTimer.setOnCountDownTimerListener(timerListener);
                } else {
                    countDownTimer.setMillisInFuture(maxTime);
                }
                countDownTimer.start();
            }
            junkBubbleView.setEnergyBallsData(ballInfoList);
        }

        // Routes each feature group by type: 0 to the function view, 1 to the menu's today data,
        // 10 to the banner with a 2000 ms delay, and 20 to the ad view using only the first item.
        // Any other type is ignored.
        for (FeatureGroups info : data.featureGroups) {
            switch (info.groupType) {
                case 0:
                    junkFunctionView.updateFunctionInfo(info.featureItems);
                    break;
                case 1:
                    junkMenuView.setTodayData(info);
                    break;
                case 10:
                    bannerViewPager.setIndicators(R.drawable.ad_select, R.drawable.ad_unselect);
                    bannerViewPager.setDelay(2000);
                    bannerViewPager.setData(info.featureItems, mAdCycleViewListener);
                    break;
                case 20:
                    if (info.featureItems != null && info.featureItems.size() > 0)
                        junkAdView.setData(info.featureItems.get(0).adInfo);
                    break;
            }
        }
    }

    /**
     * 显示金币加成的弹窗
     */
    private void showAddCoinDialog(AddCoinData data) {
        // A null coin payload shows no dialog.
        if (data == null) return;
        AddCoinDialogHelper.createDialog(getActivity(),
                data,
                new Callback() {
                    @Override
                    public void onFail(@NonNull RewardAdBean adBean, int errorCode, @Nullable String message) {
                        // The message from the failure callback is passed to ToastUtils together
                        // with a fixed Chinese retry text.
                        ToastUtils.show(getContext(), message, "加倍失败，请重试！");
                    }

                    @Override
                    public void onClose(@NonNull RewardAdBean adBean) {
                        super.onClose(adBean);
                        // When the reward ad closes, the notification is refreshed from the stored
                        // current junk total, which is 0 after a successful clean.
                        MyNotificationManager.updateNotification(getContext(), getStorage(getContext()).getLong(KEY_CURRENT_TIME_JUNK_NUM, 0));
                    }
                },
                null, null, view -> {
                    // The click listener passed last to the dialog helper does the same
                    // notification refresh.
                    MyNotificationManager.updateNotification(getContext(), getStorage(getContext()).getLong(KEY_CURRENT_TIME_JUNK_NUM, 0));

                }).show();
    }

    /**
     * 是否还有剩余时间
     */
    private boolean isHaveRemainingTime(int remainingTime) {
        // Any time above zero blocks the claim and shows a toast, so only balls counted down to 0
        // can be clicked.
        if (remainingTime > 0) {
            ToastUtils.show(getActivity(), getString(R.string.ball_time_tips));
            return true;
        }
        return false;
    }


    /**
     * Fetches home info and hands it to handleData. On the first successful load with an idle
     * button it also starts the automatic scan. Errors are only printed.
     */
    private void getJunkHomeInfo() {
        JunkHttpHelper.getJunkApi().getJunkHomeInfo()
                .subscribe(result -> {
                                   if (result != null && result.isOKResult()) {
                                       handleData(result.data);
                                       if (isFirstLoad && cleanButtonStatus == 0) {
                                           isFirstLoad = false;
                                           autoStartScan();
                                       }
                                   }
                           }
                        , e -> e.printStackTrace());
    }

    /**
     * Claims a ball on the server. On success it reloads home info, which replaces the list and
     * restarts the timer, and shows the add-coin dialog for the returned coin data.
     */
    private void clickEnergyBall(String energyBallId) {
        JunkHttpHelper.getJunkApi().clickEnergyBall(energyBallId)
                .subscribe(result -> {
                                   if (result != null && result.isOKResult()) {
                                       getJunkHomeInfo();
                                       showAddCoinDialog(result.coinData);
                                   }
                           }
                        , e -> e.printStackTrace());
    }


    /**
     * Converts the formatted size to a number via CleanUtil and requests the award. Success stores
     * the bean and moves to status 2. A failed result or an error returns to status 0.
     */
    private void getCleanAward(String[] cleanSize) {
        double junkNum = CleanUtil.getJunkNumForMB(cleanSize);
        JunkHttpHelper.getJunkApi().getCleanAward(junkNum)
                .subscribe(result -> {
                                   if (result != null && result.isOKResult()) {
                                       cleanAwardBean = result.data;
                                       cleanButtonStatus = 2;
                                       updateCleanButtonText();
                                   } else {
                                       cleanButtonStatus = 0;
                                       updateCleanButtonText();
                                   }
                           }
                        , e -> {
                            e.printStackTrace();
                            cleanButtonStatus = 0;
                            updateCleanButtonText();
                        });
    }


    /**
     * Shows the red-packet dialog only when the response succeeds and carries activityData.
     */
    private void getRedPacketInfo() {
        JunkHttpHelper.getJunkApi().newPacket()
                .subscribe(data -> {
                                   if (data != null && data.isOKResult() && data.activityData != null) {
                                       HomeRedPackageNewDialog homeRedPackageNewDialog = new HomeRedPackageNewDialog(getActivity(), newRedPackageListener);
                                       homeRedPackageNewDialog.show();
                                   }

                           }
                        , throwable -> throwable.printStackTrace());
    }


    /**
     * Shows the medal dialog for a successful response. When the medal has an h5url but no route,
     * a route is built from it with type 1, page "common" and needLogin 1.
     */
    private void getMedalAward() {
        JunkHttpHelper.getJunkApi().getMedalAward()
                .subscribe(result -> {
                                   if (result != null && result.isOKResult() && result.data != null) {
                                       MedalAward data = result.data;
                                       if (data.routeAction == null && !TextUtils.isEmpty(data.h5url)) {
                                           data.routeAction = new RouteAction();
                                           data.routeAction.routeType = 1;
                                           data.routeAction.pageName = "common";
                                           data.routeAction.needLogin = 1;
                                           data.routeAction.h5Url = data.h5url;
                                       }

                                       // The dialog cannot be cancelled, so the button is the only
                                       // way out; it routes and then dismisses.
                                       new MedalAwardDialog.Builder()
                                               .setAwardImage(data.image)
                                               .setAwardName(data.name)
                                               .setAwardTime(data.finishDate)
                                               .setBtnText(data.gold)
                                               .setCancelable(false)
                                               .setOnClickListener(new DialogInterface.OnClickListener() {
                                                   @Override
                                                   public void onClick(DialogInterface dialog, int which) {
                                                       routeHolder.holdRoute(Route.getInstance().getRouteContext(), data.routeAction);
                                                       dialog.dismiss();
                                                   }
                                               }).build(getActivity())
                                               .show();
                                   }
                           }
                        , throwable -> throwable.printStackTrace());
    }

    /**
     * A manual tap asks the server first. doAction true runs the scan, and false opens the finish
     * page for the same feature id instead.
     */
    private void scanJunkList() {
        JunkHttpHelper.getJunkApi().preCheck("panel_garbage_clean").subscribe(serverResult -> {
                if (serverResult != null && serverResult.isOKResult()) {
                    if (serverResult.data.doAction) {
                        startScan(getActivity());
                    } else {
                        startResultPageActivity("panel_garbage_clean");
                    }

                }
        }, e -> e.printStackTrace());
    }

    /**
     * Same precheck as scanJunkList, but when doAction is false nothing opens, so the automatic
     * path never shows the result page unasked.
     */
    private void autoStartScan() {
        JunkHttpHelper.getJunkApi().preCheck("panel_garbage_clean").subscribe(serverResult -> {
                if (serverResult != null && serverResult.isOKResult()) {
                    if (serverResult.data.doAction) {
                        startScan(getActivity());
                    }
                }
        }, e -> e.printStackTrace());
    }

    private void startScanAppList() {
        // The callback does not touch views; it posts the list to the handler, which stores it.
        mAppListScanTask = new AppListScanTask<CleanerFragment>(this, appDataList -> {
                Message msg = handler.obtainMessage(MSG_APP_LIST_FINISH);
                msg.obj = appDataList;
                msg.sendToTarget();
        });
        mAppListScanTask.execute();

    }

    /**
     * 开始扫描
     */
    private void startScan(Context context) {
        // Must run first, because both tasks' finish callbacks write into the group map that
        // resetState rebuilds.
        resetState();
        //扫描系统垃圾
        sysCacheScanTask = new SysCacheScanTask(context, new IScanCallback<JunkInfo>() {
            @Override
            public void onBegin() {
                // Both tasks post a begin message, and the handler treats them the same way.
                handler.obtainMessage(4097).sendToTarget();
            }

            @Override
            public void onProgress(JunkInfo info) {
                // Progress is posted only while the stop flag is clear, so cancelled or completed
                // scans add no more UI updates.
                if (!mIsTaskStop) {
                    Message msg = handler.obtainMessage(4098);
                    msg.obj = info;
                    msg.sendToTarget();
                }

            }

            @Override
            public void onFinish(List<JunkInfo> result) {
                if (!mIsTaskStop) {
                    // Merges all system-cache results into the cache group, sorts them and then
                    // reverses them, so the children end up in descending order of JunkInfo's
                    // natural ordering. Sizes are summed: results of 2 MB and 1 MB add 3 MB to the
                    // group.
                    JunkGroup group = mJunkGroups.get(JunkGroup.GROUP_CACHE);
                    //系统垃圾信息添加大组中
                    group.isSelect = true;
                    group.mChildren.addAll(result);
                    Collections.sort(group.mChildren);
                    Collections.reverse(group.mChildren);
                    for (JunkInfo info : result) {
                        group.mSize += info.mSize;
                    }
                    handler.obtainMessage(4099).sendToTarget();
                }
            }
        });
        sysCacheScanTask.execute();

        //扫描其他类的垃圾
        overallScanTask = new OverallScanTask(new IScanCallback<JunkInfo>() {
            @Override
            public void onBegin() {
                // Begin message for the second task. The handler sets status 1 for it just as it
                // does for the system-cache begin.
                handler.obtainMessage(4129).sendToTarget();
            }

            @Override
            public void onProgress(JunkInfo info) {
                if (!mIsTaskStop) {
                    Message msg = handler.obtainMessage(4130);
                    msg.obj = info;
                    msg.sendToTarget();
                }
            }

            @Override
            public void onFinish(List<JunkInfo> result) {

                // Each entry is classed by the extension of its first child's path, so every entry
                // must have at least one child. ".apk" goes to group 1, ".tmp" or ".temp" to group
                // 2, ".log" to group 3, and anything else to group 0, the system cache group. The
                // group keeps its children from every entry, and its size is the sum of every
                // entry of that type. For example, .log entries of 5 MB and then 3 MB leave group 3
                // at 8 MB.
                for (JunkInfo info : result) {
                    String path = info.mChildren.get(0).mPath;
                    int type = 0;
                    if (path.endsWith(".apk")) {
                        type = 1;
                    } else if (path.endsWith(".tmp") || path.endsWith(".temp")) {
                        type = 2;
                    } else if (path.endsWith(".log")) {
                        type = 3;
                    }
                    JunkGroup group = mJunkGroups.get(type);
                    group.isSelect = true;
                    group.mChildren.addAll(info.mChildren);
                    group.mSize += info.mSize;
                }
                // The groups are filled even after a stop, but the finish message is posted only
                // while the flag is clear.
                if (!mIsTaskStop) {
                    handler.obtainMessage(4131).sendToTarget();
                }
            }
        });
        overallScanTask.execute();
    }

    /**
     * 停止所有的异步任务
     */
    private void stopAsyncTask() {
        // Cancels both tasks, sets the stop flag, sets the button back to idle and resets the
        // header. Because the flag blocks finish messages, checkScanFinish cannot complete for
        // this scan.
        if (overallScanTask != null) {
            overallScanTask.cancel(true);
        }
        if (sysCacheScanTask != null) {
            sysCacheScanTask.cancel(true);
        }

        mIsTaskStop = true;
        cleanButtonStatus = 0;
        updateCleanButtonText();

        updateTopUI(false);
    }

    /**
     * 重置状态
     */
    private void resetState() {
        // Clears the stop and finish flags and rebuilds the map with four empty named groups, one
        // per junk type, so each scan starts from empty results.
        mIsTaskStop = false;
        mIsSysCacheScanFinish = false;
        mIsOverallScanFinish = false;
        mJunkGroups = new HashMap<>();
        //这是系统垃圾，直接增加缓存大组
        JunkGroup cacheGroup = new JunkGroup();
        cacheGroup.mName = getString(R.string.cache_clean);
        cacheGroup.mChildren = new ArrayList<>();
        mJunkGroups.put(JunkGroup.GROUP_CACHE, cacheGroup);

        JunkGroup apkGroup = new JunkGroup();
        apkGroup.mName = getString(R.string.apk_clean);
        apkGroup.mChildren = new ArrayList<>();
        mJunkGroups.put(JunkGroup.GROUP_APK, apkGroup);

        JunkGroup tmpGroup = new JunkGroup();
        tmpGroup.mName = getString(R.string.tmp_clean);
        tmpGroup.mChildren = new ArrayList<>();
        mJunkGroups.put(JunkGroup.GROUP_TMP, tmpGroup);

        JunkGroup logGroup = new JunkGroup();
        logGroup.mName = getString(R.string.log_clean);
        logGroup.mChildren = new ArrayList<>();
        mJunkGroups.put(JunkGroup.GROUP_LOG, logGroup);
    }

    /**
     * 检查是否扫描完成
     */
    private void checkScanFinish() {
        // Proceeds only after both finish messages have arrived, in either order. Setting the stop
        // flag then makes the handler ignore progress messages that are still queued.
        if (mIsSysCacheScanFinish && mIsOverallScanFinish) {
            mIsTaskStop = true;

            // Judging by how it is used, index 0 of the returned array is the number shown, index
            // 1 the unit and index 2 the color name read by updateBg.
            String[] cleanSize = CleanUtil.formatFileSize(getActivity(), getTotalSize());

            // Both storage keys and the notification get the same raw total from getTotalSize.
            getStorage(getContext()).putLong(KEY_LAST_TIME_JUNK_NUM, getTotalSize());
            getStorage(getContext()).putLong(KEY_CURRENT_TIME_JUNK_NUM, getTotalSize());

            MyNotificationManager.updateNotification(getContext(), getTotalSize());

            // The award request runs alongside the UI update, and its response later moves the
            // button to status 2 or back to 0.
            getCleanAward(cleanSize);
            // 显示扫描出来的垃圾总数
            junkSizeTv.setText(cleanSize[0]);
            // 显示扫描出来的垃圾单位
            junkSizeUnitTV.setText(cleanSize[1]);
            updateBg(cleanSize);
            cleanJunkTipTv.setText(getString(R.string.look_junk_detail));
            cleanJunkTipTv.setEnabled(true);
        }
    }

    /**
     * Inner class, so its cases reach the fragment's fields directly. The weak reference is used
     * only to check that the fragment still exists and is added.
     */
    class CleanJunkHandler extends Handler {

        WeakReference<CleanerFragment> weakReference;

        private CleanJunkHandler(CleanerFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CleanerFragment activity = weakReference.get();
            // Messages that arrive after the fragment is gone or detached are dropped.
            if (activity == null || !activity.isAdded()) {
                return;
            }
            switch (msg.what) {
                // 系统缓存扫描开始 / 其它垃圾扫描开始
                case 4097:
                // Either task beginning puts the button into its stop state and shows the running
                // size in the header.
                case 4129:
                    cleanButtonStatus = 1;
                    updateCleanButtonText();
                    updateTopUI(true);
                    break;
                // 系统缓存扫描进度
                case 4098:
                    // Shows the scanned package and the running total. The groups grow only when a
                    // task's onFinish merges its results, so the figure jumps in steps. For
                    // example, if the cache scan finished with 40 MB, the other scan's progress
                    // shows 40 MB.
                    if (!mIsTaskStop) {
                        JunkInfo info = (JunkInfo) msg.obj;
                        String fileName = info.mPackageName;
                        cleanJunkTipTv.setText(activity.getString(R.string.scanning_junk_tips, fileName));
                        String[] size = CleanUtil.formatFileSize(getActivity(), getTotalSize());
                        junkSizeTv.setText(size[0]);
                        junkSizeUnitTV.setText(size[1]);
                        updateBg(size);
                    }
                    break;
                // 其它垃圾扫描进度
                case 4130:
                    // Same as the cache progress case, but it shows the file path instead of a
                    // package name.
                    if (!mIsTaskStop) {
                        JunkInfo info = (JunkInfo) msg.obj;
                        String path = info.mPath;
                        cleanJunkTipTv.setText(activity.getString(R.string.scanning_junk_tips, path));
                        String[] size = CleanUtil.formatFileSize(getActivity(), getTotalSize());
                        junkSizeTv.setText(size[0]);
                        junkSizeUnitTV.setText(size[1]);
                        updateBg(size);
                    }
                    break;
                // 系统缓存扫描完成
                case 4099:
                    // Each finish message sets its own flag, and checkScanFinish acts only when
                    // both are set.
                    mIsSysCacheScanFinish = true;
                    checkScanFinish();
                    break;
                // 其它垃圾扫描完成
                case 4131:
                    mIsOverallScanFinish = true;
                    checkScanFinish();
                    break;
                case MSG_APP_LIST_FINISH:
                    // Wraps the scanned app list in an AppList and stores it as a Parcelable under
                    // "appList".
                    AppList list = new AppList();
                    list.appDataList = (ArrayList) msg.obj;
                    getStorage(getContext()).putParcelable("appList",list);
                    break;

            }
        }
    }

    /**
     * 获得垃圾的总和
     */
    private long getTotalSize() {
        // Sums the sizes of all groups. For example, groups of 10, 5, 0 and 2 give 17. The map is
        // created by resetState before any task that could call this starts.
        long size = 0;
        Iterator<JunkGroup> itr = mJunkGroups.values().iterator();
        while (itr.hasNext()) {
            JunkGroup group = itr.next();
            size += group.mSize;
        }
        return size;
    }

    /**
     * Opens the finish activity with the feature id, empty tips and sign, and the flag to show the
     * result page.
     */
    private void startResultPageActivity(String sign) {
        Intent resultIntent = new Intent(getActivity(), HandleFinishActivity.class);
        resultIntent.putExtra("featureId", sign);
        resultIntent.putExtra("featureTips", "");
        resultIntent.putExtra("cleanSign", "");
        resultIntent.putExtra("isShowResultPage", true);
        startActivity(resultIntent);
    }

    /**
     * Passes the grouped results as a serializable map, the start flag and the award sign, which
     * is empty when there is no award. Request code 10001 is matched in onActivityResult. With
     * isStartClean true, the button and header reset right away instead of waiting for the result.
     */
    private void startCleanActivity(boolean isStartClean) {

        Intent intent = new Intent(getActivity(), JunkCleanActivity.class);
        SerializableHashMap map = new SerializableHashMap();
        map.setMap(mJunkGroups);
        Bundle data = new Bundle();
        data.putSerializable("junkValue", map);
        data.putBoolean("isStartClean", isStartClean);
        data.putString("cleanSign", cleanAwardBean == null ? "" : cleanAwardBean.sign);
        intent.putExtras(data);
        startActivityForResult(intent, 10001);
        if (isStartClean) {
            cleanButtonStatus = 0;
            updateCleanButtonText();
            updateTopUI(false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_CLEANED reply resets anything. Any other result keeps the scanned state,
        // so the details can be opened again.
        if (requestCode == 10001 && resultCode == JunkCleanActivity.RESULT_CLEANED) {
            //清理成功
            cleanButtonStatus = 0;
            updateCleanButtonText();
            updateTopUI(false);
            // After a clean, the stored current total becomes 0, the clean time is recorded and
            // the notification shows 0.
            getStorage(getContext()).putLong(KEY_CURRENT_TIME_JUNK_NUM, 0);
            getStorage(getContext()).putLong(KEY_CLEAN_JUNK_TIME, System.currentTimeMillis());
            MyNotificationManager.updateNotification(getContext(), 0);
        }
    }

    /**
     * While scanning, the size and unit group replaces the top icon. Otherwise the icon returns,
     * the color goes back to blue, the tip text is reset and the detail link is disabled.
     */
    private void updateTopUI(boolean isScan) {
        junkNumUnitGroup.setVisibility(isScan ? View.VISIBLE : View.GONE);
        topJunkImage.setVisibility(isScan ? View.GONE : View.VISIBLE);
        if (!isScan) {
            // An empty three-element array has null at index 2, which matches neither color name,
            // so updateBg picks blue.
            updateBg(new String[3]);
            cleanJunkTipTv.setText(getString(R.string.clean_junk_coin_tips));
            cleanJunkTipTv.setEnabled(false);
        }

    }

    /**
     * Chooses red or orange when index 2 of the array names that color, and blue for anything
     * else, including null. The array must have at least three elements.
     */
    private void updateBg(String[] color) {
        if ("red".equals(color[2])) {
            getCoinBtn.setTextColor(getActivity().getResources().getColor(R.color.bg_red));
            topLayout.setBackgroundResource(R.drawable.junk_top_red_shape);
        } else if ("orange".equals(color[2])) {
            getCoinBtn.setTextColor(getActivity().getResources().getColor(R.color.bg_orange));
            topLayout.setBackgroundResource(R.drawable.junk_top_orange_shape);
        } else {
            getCoinBtn.setTextColor(getActivity().getResources().getColor(R.color.bg_blue));
            topLayout.setBackgroundResource(R.drawable.junk_top_blue_shape);
        }
    }

    /**
     * Builds the storage on the first call and reuses it afterwards, so the context passed on
     * later calls is not used.
     */
    private IStorage getStorage(Context context) {
        if (storage == null) {
            storage = new QkStorage(context, "global_Z2xvYmFs", true,"YOUR_STORAGE_KEY");
        }
        return storage;
    }
}
