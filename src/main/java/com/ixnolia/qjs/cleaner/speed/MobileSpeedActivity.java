/*
 * Screen that shows the app list produced by ScanRecentAppListTask, lets the user select entries,
 * and then runs a countdown before handing over to HandleFinishActivity. Scanning waits for usage
 * access: onResume shows a prompt layout until AppOpsManager reports the usage-stats op allowed,
 * then starts the scan once. Task callbacks post messages to ProcessHandler. It shows the loading
 * view on begin and, after a delay, passes the result to updateUI, which binds a SpeedAdapter.
 * Selection changes enable the start button. Pressing it counts the selected number down to zero
 * over four seconds, then opens the result page and finishes.
 */
package com.ixnolia.qjs.cleaner.speed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garverix.component.sdk.core.AbsBaseActivity;
import com.garverix.component.ui.view.TitleView;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.AppInfo;
import com.ixnolia.qjs.cleaner.clean.callback.IScanCallback;
import com.ixnolia.qjs.cleaner.cooling.HandleFinishActivity;
import com.ixnolia.qjs.cleaner.speed.task.ScanRecentAppListTask;
import com.ixnolia.qjs.cleaner.view.BackDialog;
import com.ixnolia.qjs.cleaner.view.LoadingView;
import com.ixnolia.qjs.cleaner.view.PermissionToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MobileSpeedActivity extends AbsBaseActivity {

    /**
     * Message codes that the scan callbacks send to ProcessHandler.
     */
    public static final int MSG_SCAN_INSTALL_BEGIN = 0x4001;
    public static final int MSG_SCAN_INSTALL_POS = 0x4002;
    public static final int MSG_SCAN_INSTALL_FINISH = 0x4003;

    /**
     * The finished list reaches updateUI this many milliseconds after the task reports onFinish.
     */
    private long delayMillis = 4000L;

    private View mCheckUsageRecordLayout;
    private TextView mOpenUsageRecordTv;

    private LoadingView mLoadingView;

    private TextView topText1;

    private TextView startSpeed;

    private RecyclerView recentAppRecyclerView;

    private Group speedingGroup;
    private TextView speedNumTv;

    /**
     * The same list the adapter flips isSelect on, so getSelectSpeedNum sees the user's choices.
     */
    private List<AppInfo> recentAppLists;

    private SpeedAdapter recentAppAdapter;

    private Handler handler;

    /**
     * Non-null once a scan has started; onResume checks it so a scan starts at most once, and
     * onDestroy cancels it.
     */
    private ScanRecentAppListTask<MobileSpeedActivity> task;

    /**
     * Kept so onDestroy can stop a running countdown before its end listener opens the result
     * page.
     */
    private ValueAnimator countdownAnimator;

    /**
     * Called with the whole list after every toggle: any selected item enables and colours the
     * button, otherwise it is disabled and greyed. Example: selecting one app enables it, and
     * deselecting that app disables it again.
     */
    private SpeedAdapter.OnItemClickListener onItemClickListener = new SpeedAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(List<AppInfo> lists) {
            if (lists == null) {
                return;
            }
            Iterator<AppInfo> iterator = lists.iterator();
            boolean flag = false;
            while (iterator.hasNext()) {
                AppInfo info = iterator.next();
                if (info.isSelect) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                startSpeed.setEnabled(true);
                startSpeed.setBackgroundColor(Color.parseColor("#2095FE"));
                startSpeed.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                startSpeed.setEnabled(false);
                startSpeed.setBackgroundColor(Color.parseColor("#F5F5F5"));
                startSpeed.setTextColor(Color.parseColor("#BFBFBF"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_speed);
        TitleView titleView = findViewById(R.id.title);
        titleView.setTitle(R.string.mobile_speed_title);
        titleView.getBackImageView().setImageResource(R.drawable.icon_back);
        titleView.getTitleTextView().setTextColor(Color.parseColor("#FFFFFF"));
        // The title's back icon opens the same confirmation dialog as the back key.
        titleView.getBackImageView().setOnClickListener((v) -> showDialog());

        // Created here, before onResume can start the scan, because every scan callback posts to
        // it.
        handler = new ProcessHandler(MobileSpeedActivity.this);
        initView();
    }

    private void initView() {
        mCheckUsageRecordLayout = findViewById(R.id.check_usage_record_layout);
        mOpenUsageRecordTv = findViewById(R.id.open_usage_record);
        mLoadingView = findViewById(R.id.loading);
        topText1 = findViewById(R.id.topText1);
        startSpeed = findViewById(R.id.startSpeed);

        recentAppRecyclerView = findViewById(R.id.recentAppRecyclerView);
        recentAppRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        speedingGroup = findViewById(R.id.speedingGroup);
        speedNumTv = findViewById(R.id.speedNum);


        // Stays disabled until a selection or a scan result enables it.
        startSpeed.setEnabled(false);
        startSpeed.setOnClickListener((v) -> {
            // Disabled at once so a second tap cannot start another countdown.
            startSpeed.setEnabled(false);
            startSpeed(true, getSelectSpeedNum());
        });

        mOpenUsageRecordTv.setOnClickListener((v) -> {
            // Opens usage-access settings; on return, onResume checks the permission again.
            requestAppUsagePermission(this);
            PermissionToast.show();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, including from usage settings. The first time
        // permission is found granted, a scan starts and sets task.
        if (!checkPermission()) {
            mCheckUsageRecordLayout.setVisibility(View.VISIBLE);
        } else {
            mCheckUsageRecordLayout.setVisibility(View.GONE);
            if (task == null) {
                startScan();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message, including the delayed finish, so updateUI
        // cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
        if (countdownAnimator != null) {
            countdownAnimator.removeAllUpdateListeners();
            countdownAnimator.removeAllListeners();
            countdownAnimator.cancel();
        }
        if (task != null) {
            task.cancel(true);
        }
    }

    private void startScan() {
        // Callbacks may arrive off the main thread, so each one only posts a message to the
        // handler, which runs on the looper of the thread that created it in onCreate.
        task = new ScanRecentAppListTask<>(this, new IScanCallback<AppInfo>() {
            @Override
            public void onBegin() {
                handler.obtainMessage(MSG_SCAN_INSTALL_BEGIN).sendToTarget();
            }

            @Override
            public void onProgress(AppInfo t) {
                Message msg = handler.obtainMessage(MSG_SCAN_INSTALL_POS);
                msg.obj = t;
                msg.sendToTarget();
            }

            @Override
            public void onFinish(List<AppInfo> list) {
                Message msg = handler.obtainMessage(MSG_SCAN_INSTALL_FINISH);
                msg.obj = list;
                handler.sendMessageDelayed(msg, delayMillis);
            }
        });
        // Runs on the shared thread pool rather than AsyncTask's serial default.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * With enable true, counts speedValue down to 0 over 4000 ms; for example, 3 selected shows 3,
     * 2, 1, 0. When the animation ends it calls itself with false, which hides the group and opens
     * the result page.
     */
    private void startSpeed(boolean enable, int speedValue) {
        if (enable) {
            speedingGroup.setVisibility(View.VISIBLE);
            speedNumTv.setText(String.valueOf(speedValue));
            final ValueAnimator speedAnimator = ValueAnimator.ofInt(speedValue, 0);
            speedAnimator.setDuration(4000L);
            speedAnimator.addUpdateListener((animation) -> {
                speedNumTv.setText(String.valueOf(animation.getAnimatedValue()));
            });
            speedAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Listeners are cleared so the finished animator keeps no references back to
                    // this screen.
                    speedAnimator.removeAllUpdateListeners();
                    speedAnimator.removeAllListeners();
                    speedAnimator.cancel();
                    startSpeed(false, 0);
                }
            });
            speedAnimator.start();
            countdownAnimator = speedAnimator;
        } else {
            speedingGroup.setVisibility(View.GONE);
            // Not empty, so the result page receives the selected count as its tip text.
            startResultPageActivity(false);
        }
    }

    /**
     * A null list opens the empty result page and returns. An empty list opens the same page, and
     * the method then still binds that empty list.
     */
    private void updateUI(List<AppInfo> list) {
        if (list == null) {
            startResultPageActivity(true);
            return;
        } else if (list.size() == 0) {
            startResultPageActivity(true);
        }
        startSpeed.setEnabled(true);
        this.recentAppLists = list;
        topText1.setText(String.valueOf(list.size()));
        recentAppAdapter = new SpeedAdapter(this, list, onItemClickListener);
        recentAppRecyclerView.setAdapter(recentAppAdapter);
        showProgressBar(false);
    }

    private boolean checkPermission() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // Checks the op for this app's own uid and package; only MODE_ALLOWED counts as granted,
        // so MODE_DEFAULT reads as not granted.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
        boolean granted = mode == AppOpsManager.MODE_ALLOWED;
        return granted;
    }

    private void showProgressBar(boolean enable) {
        if (enable) {
            mLoadingView.setScanningPic(this.getDrawable(R.drawable.mobile_speed_loading));
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private static void requestAppUsagePermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // Needed because the method takes a plain Context, which need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no settings screen can handle the intent, this is only logged, and the caller
            // still shows its toast.
            e.printStackTrace();
        }
    }

    private void startResultPageActivity(boolean isEmpty) {
        Intent intent = new Intent(MobileSpeedActivity.this, HandleFinishActivity.class);
        intent.putExtra("featureId", "panel_mobile_speed_up");
        // featureTips is empty for an empty result, otherwise the selected count as text;
        // isShowResultPage carries the same isEmpty flag.
        intent.putExtra("featureTips", isEmpty ? "" : String.valueOf(getSelectSpeedNum()));
        intent.putExtra("isShowResultPage", isEmpty);
        startActivity(intent);
        // This screen finishes, so going back from the result page does not return here.
        finish();
    }

    /**
     * Counts entries with isSelect set; a null or empty list gives 0.
     */
    private int getSelectSpeedNum() {
        int selectNum = 0;
        if (recentAppLists != null && recentAppLists.size() > 0) {
            for (AppInfo info : recentAppLists) {
                if (info.isSelect) {
                    selectNum++;
                }
            }
        }
        return selectNum;
    }

    @Override
    public void onBackPressed() {
        showDialog();
    }

    private void showDialog() {
        new BackDialog.Builder()
                .setTitle(R.string.speed_dialog_tips)
                .setBtn1Text(R.string.clean_cancel)
                .setBtn2Text(R.string.speed_confirm)
                .setOnClickListener((dialogInterface, which) -> {
                    // Only the negative button closes the screen; the other button leaves it open.
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        finish();
                    }
                }).build(this)
                .show();
    }

    /**
     * Static and holding the activity weakly, so delayed messages do not keep a destroyed activity
     * alive.
     */
    static class ProcessHandler extends Handler {
        private WeakReference<MobileSpeedActivity> activityWeakReference;

        private ProcessHandler(MobileSpeedActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference.get() == null) {
                return;
            }
            MobileSpeedActivity mobileSpeedActivity = activityWeakReference.get();
            switch (msg.what) {
                case MSG_SCAN_INSTALL_BEGIN:
                    mobileSpeedActivity.showProgressBar(true);
                    break;
                case MSG_SCAN_INSTALL_POS:
                    // Progress messages carry an AppInfo, but nothing is done with them here.
                    break;
                case MSG_SCAN_INSTALL_FINISH:
                    // The finish payload must be an ArrayList or null for this cast to succeed.
                    mobileSpeedActivity.updateUI((ArrayList) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
