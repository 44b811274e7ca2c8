/*
 * Lists installed user apps by size on a storage-usage screen and uninstalls the ones the user
 * picks. onResume checks usage-stats access and shows a prompt layout until it is granted. After
 * that, fillData runs InstallListScanTask on a thread pool, and the task's callbacks are posted as
 * messages to InstallListHandler on the main thread. The finish message splits results into user
 * and system apps, fills the header and builds SoftwareAdapter over the user apps. Selections flow
 * back through onItemClickListener, the uninstall button starts one system uninstall per selected
 * package, and UninstallReceiver drops each removed package from the list and the selection.
 */
package com.ixnolia.qjs.cleaner.soft;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garverix.component.sdk.core.AbsBaseActivity;
import com.garverix.component.ui.view.TitleView;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.AppInfo;
import com.ixnolia.qjs.cleaner.bean.SDCardInfo;
import com.ixnolia.qjs.cleaner.clean.callback.IScanCallback;
import com.ixnolia.qjs.cleaner.soft.task.InstallListScanTask;
import com.ixnolia.qjs.cleaner.soft.utils.StorageUtil;
import com.ixnolia.qjs.cleaner.view.CircleProgressView;
import com.ixnolia.qjs.cleaner.view.LoadingView;
import com.ixnolia.qjs.cleaner.view.PermissionToast;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SoftwareManageActivity extends AbsBaseActivity {
    /**
     * Message codes for InstallListHandler; the scan callbacks send them from the task's thread.
     */
    public static final int MSG_SCAN_INSTALL_BEGIN = 0x2001;
    public static final int MSG_SCAN_INSTALL_POS = 0x2002;
    public static final int MSG_SCAN_INSTALL_FINISH = 0x2003;

    private Context mContext;
    private RecyclerView softRecyclerView;
    private TextView topText1, topText2;
    /**
     * Internal storage total plus the SD card total when a card is present. It is the denominator
     * of the usage percentage and is formatted with convertStorage like package sizes.
     */
    private long totalBlocks;
    private LoadingView mLoadingView;
    private CircleProgressView softManagerProgress;
    private List<AppInfo> userAppInfos = null;
    private List<AppInfo> systemAppInfos = null;
    private SoftwareAdapter mAutoStartAdapter;
    private InstallListHandler handler;
    private InstallListScanTask<SoftwareManageActivity> task;
    private BroadcastReceiver mUninstallReceiver;
    private TextView unInstallButton;
    private TextView mOpenUsageRecordTv;
    private View mCheckUsageRecordLayout;
    /**
     * Set only when a scan finishes, so onResume keeps starting scans until one completes.
     */
    private boolean isScanAppList;
    private SimpleDateFormat mDateFormat;
    /**
     * The adapter's own selection map, not a copy, so removals made here also change what the
     * adapter holds; it is null until the first tap.
     */
    private Map<String , AppInfo> selectUnInstallList;
    private SoftwareAdapter.OnItemClickListener onItemClickListener = new SoftwareAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Map<String, AppInfo> nowCheckInfos) {
            selectUnInstallList = nowCheckInfos;
            updateUnInstallButtonUI(selectUnInstallList);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_software_manage);

        mContext = this;

        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle(R.string.software_manager_title);
        titleView.getBackImageView().setImageResource(R.drawable.icon_back);
        titleView.getTitleTextView().setTextColor(Color.parseColor("#FFFFFF"));
        titleView.setFinishClickListener(this);

        // Created here on the main thread, so the scan's messages are handled on that thread.
        handler = new InstallListHandler(this);

        initView();
        initEvent();

        isScanAppList = false;
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        //add a runtime broadcast receiver to listen for uninstalled apps.
        mUninstallReceiver = new UninstallReceiver();
        IntentFilter uninstallFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, and a filter without a data scheme only matches
        // intents that have no data, so this scheme is required for the receiver to fire.
        uninstallFilter.addDataScheme("package");
        registerReceiver(mUninstallReceiver, uninstallFilter);
    }

    private void initView() {
        softManagerProgress = findViewById(R.id.softManagerProgress);
        topText1 = findViewById(R.id.topText1);
        topText2 = findViewById(R.id.topText2);
        mCheckUsageRecordLayout = findViewById(R.id.check_usage_record_layout);
        mOpenUsageRecordTv = findViewById(R.id.open_usage_record);
        mLoadingView = findViewById(R.id.loading);
        unInstallButton = findViewById(R.id.uninstall);
        softRecyclerView = findViewById(R.id.softwareRecyclerView);
        softRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initEvent() {
        unInstallButton.setOnClickListener(view -> {
            if (selectUnInstallList != null && selectUnInstallList.size() > 0) {
                // Each selected package gets its own ACTION_DELETE intent, so several system
                // uninstall prompts may open one after another. The list changes only when the
                // removal broadcast arrives.
                for (String packageName : selectUnInstallList.keySet()) {
                    Intent uninstallIntent = new Intent();
                    uninstallIntent.setAction(Intent.ACTION_DELETE);
                    uninstallIntent.setData(Uri.parse("package:" + packageName));
                    mContext.startActivity(uninstallIntent);
                }
            }
        });
        mOpenUsageRecordTv.setOnClickListener(view -> {
            // Opens the usage-access settings screen; the check in onResume notices the grant when
            // the user comes back.
            requestAppUsagePermission(SoftwareManageActivity.this);
            PermissionToast.show();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so returning from settings with access granted starts the scan.
        if (!checkPermission()) {
            mCheckUsageRecordLayout.setVisibility(View.VISIBLE);
        } else {
            if(!isScanAppList) {
                mCheckUsageRecordLayout.setVisibility(View.GONE);
                fillData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // If the scan is cancelled before its finish message is handled, isScanAppList stays
        // false, so the next resume with access scans again.
        if (task != null) task.cancel(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver made in onCreate.
        unregisterReceiver(mUninstallReceiver);
    }

    private void fillData() {
        // The scan starts before totalBlocks is set. This works because its messages queue on the
        // main thread and are handled only after this method returns.
        startScan();

        SDCardInfo sdCardInfo = StorageUtil.getSDCardInfo();
        SDCardInfo systemSpaceInfo = StorageUtil.getSystemSpaceInfo(mContext);
        //get total SD card size and internal size
        if (null != sdCardInfo)
            totalBlocks = sdCardInfo.total + systemSpaceInfo.total;
        else
            totalBlocks = systemSpaceInfo.total;
    }

    private void startScan() {
        //start scan app list
        task = new InstallListScanTask<>(this,new IScanCallback<AppInfo>() {
            @Override
            public void onBegin() {
                handler.obtainMessage(MSG_SCAN_INSTALL_BEGIN).sendToTarget();
            }

            @Override
            public void onProgress(AppInfo object) {
                Message msg = handler.obtainMessage(MSG_SCAN_INSTALL_POS);
                msg.obj = object;
                msg.sendToTarget();
            }

            @Override
            public void onFinish(List<AppInfo> infos) {
                Message msg = handler.obtainMessage(MSG_SCAN_INSTALL_FINISH);
                msg.obj = infos;
                msg.sendToTarget();
            }
        });
        // Runs on the shared thread pool rather than the default serial executor, so the scan does
        // not wait behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void updateUnInstallButtonUI(Map<String, AppInfo> selectUnInstallList) {
        String buttonText;
        // Enabled only when at least one app is selected, and the label shows the count; for
        // example, 3 selected gives uninstall_text formatted with 3.
        if (selectUnInstallList != null && selectUnInstallList.size() > 0) {
            unInstallButton.setEnabled(true);
            unInstallButton.setBackgroundColor(Color.parseColor("#2095FE"));
            unInstallButton.setTextColor(Color.parseColor("#FFFFFF"));
            buttonText = String.format(getString(R.string.uninstall_text), selectUnInstallList.size());
        } else {
            unInstallButton.setEnabled(false);
            unInstallButton.setBackgroundColor(Color.parseColor("#F5F5F5"));
            unInstallButton.setTextColor(Color.parseColor("#BFBFBF"));
            buttonText = getString(R.string.uninstall_default_text);
        }
        unInstallButton.setText(buttonText);
    }

    private void updateTopUI(){
        long userAppUsedBlocks = 0;
        // Recomputes the header from the current user apps; for example, 2 GB used of 64 GB total
        // gives a progress of 3.125.
        for(AppInfo appInfo : userAppInfos){
            userAppUsedBlocks += appInfo.pkgSize;
        }
        softManagerProgress.setProgress(userAppUsedBlocks *100f/totalBlocks);
        topText1.setText(getString(R.string.software_top_text1, userAppInfos.size()));
        topText2.setText(getString(R.string.software_top_text2, StorageUtil.convertStorage(userAppUsedBlocks), StorageUtil.convertStorage(totalBlocks)));
    }

    static class InstallListHandler extends Handler {
        /**
         * A weak reference, so pending messages do not keep a finished activity alive; messages
         * arriving after it is collected are dropped.
         */
        WeakReference<SoftwareManageActivity> weakReference;

        private InstallListHandler(SoftwareManageActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() == null) return;
            SoftwareManageActivity activity = weakReference.get();
            int what = msg.what;
            switch (what) {
                case MSG_SCAN_INSTALL_BEGIN:
                    activity.showProgressBar(true);
                    break;
                case MSG_SCAN_INSTALL_FINISH:
                    // Fresh lists on each finish replace any earlier scan's results.
                    activity.userAppInfos = new ArrayList<>();
                    activity.systemAppInfos = new ArrayList<>();
                    long userAppUsedBlocks = 0;
                    List<AppInfo> headInfoList = (ArrayList<AppInfo>) msg.obj;
                    if (!headInfoList.isEmpty()) {
                        for (AppInfo appInfo : headInfoList) {
                            // userApp decides the split: only user apps are counted toward usage
                            // and shown, while system apps are kept aside.
                            if (appInfo.userApp) {
                                userAppUsedBlocks += appInfo.pkgSize;
                                activity.userAppInfos.add(appInfo);
                            } else
                                activity.systemAppInfos.add(appInfo);
                        }
                    }

                    //show the norminal sizes of app size
                    activity.softManagerProgress.setProgress(userAppUsedBlocks * 100f / activity.totalBlocks);
                    activity.topText1.setText(activity.getString(R.string.software_top_text1, activity.userAppInfos.size()));
                    activity.topText2.setText(activity.getString(R.string.software_top_text2, StorageUtil.convertStorage(userAppUsedBlocks), StorageUtil.convertStorage(activity.totalBlocks)));

                    // The adapter sorts userAppInfos in place by size, descending, and keeps this
                    // same list object, which UninstallReceiver later edits.
                    activity.mAutoStartAdapter = new SoftwareAdapter(activity, activity.userAppInfos, activity.onItemClickListener);
                    activity.softRecyclerView.setAdapter(activity.mAutoStartAdapter);
                    activity.showProgressBar(false);
                    activity.isScanAppList = true;
                    break;
            }
        }
    }

    /**
     * show or hide progress bar
     *
     * @param flag
     */
    private void showProgressBar(boolean flag) {
        if (flag)
            mLoadingView.setVisibility(View.VISIBLE);
        else
            mLoadingView.setVisibility(View.GONE);
    }

    private boolean checkPermission() {
        AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), this.getPackageName());
        // Only MODE_ALLOWED counts as granted; MODE_DEFAULT and the other modes are treated as
        // missing access.
        return (mode ==  AppOpsManager.MODE_ALLOWED);
    }

    private static void requestAppUsagePermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // NEW_TASK lets this start from any Context, not just an Activity. On a device without
        // this settings screen, the failure is only logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private class UninstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing to do before the first selection, or for removals that are part of an
            // update.
            if (selectUnInstallList == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            // Iterates over a copy of the keys because entries are removed from the map inside the
            // loop.
            Set<String> packageNames = new HashSet<>(selectUnInstallList.keySet());
            for (String packageName : packageNames) {
                // Compares against the broadcast's full "package:<name>" data string.
                if (("package:" + packageName).equals(intent.getDataString())) {
                    selectUnInstallList.remove(packageName);
                    for (AppInfo appInfo : userAppInfos) {
                        if (packageName.equals(appInfo.packName)) {
                            // The removal inside the for-each is followed at once by break, so
                            // iteration never continues over the changed list.
                            userAppInfos.remove(appInfo);
                            break;
                        }
                    }
                    // Passes the same list the adapter already holds, mainly to trigger a full
                    // redraw; the header and button are then updated to reflect the removal.
                    mAutoStartAdapter.setListAppInfo(userAppInfos);
                    updateTopUI();
                    updateUnInstallButtonUI(selectUnInstallList);
                }
            }
        }
    }
}
