/*
 * Scans every installed package in the background and turns each one into an AppInfo holding its
 * total size, icon, label, system and storage flags, version and an install-time label, reported
 * through an IScanCallback. doInBackground lists the packages, sets mTotalCount, resets mScanCount
 * and appInfoList, then calls getPackageInfo once per package. On API 26 and up, sizes are read
 * synchronously from StorageStatsManager. On older versions a reflective getPackageSizeInfo call
 * hands results to a PackageStatsObserver. Both paths add one to mScanCount per package, failures
 * included, call onProgress for each success, and call onFinish when mScanCount reaches
 * mTotalCount.
 */
package com.ixnolia.qjs.cleaner.soft.task;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;

import com.garverix.component.sdk.core.AbsBaseActivity;
import com.ixnolia.qjs.cleaner.bean.AppInfo;
import com.ixnolia.qjs.cleaner.clean.callback.IScanCallback;
import com.ixnolia.qjs.cleaner.soft.utils.DateFormatUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     @desc   :获取已安装列表
 * </pre>
 */
public class InstallListScanTask<T extends AbsBaseActivity> extends AsyncTask<Void, Void, Void> {
    /**
     * Gets onBegin from doInBackground, and onProgress and onFinish from getPackageInfo on API 26
     * and up or from the observer below that.
     */
    private IScanCallback<AppInfo> mCallback;
    /**
     * Rebuilt on every run; the observer path appends to it while holding the task's monitor.
     */
    private List<AppInfo> appInfoList;
    private final WeakReference<T> activityWeakReference;

    /**
     * Completion test: each package adds one to mScanCount, and onFinish fires when it equals this
     * total; with 3 packages it fires on the third. With zero packages nothing increments, so
     * onFinish is not called.
     */
    private int mTotalCount;
    private int mScanCount;

    public InstallListScanTask(T activity, IScanCallback callback) {
        // The activity is held weakly so a running scan does not keep it alive.
        this.activityWeakReference = new WeakReference<T>(activity);
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // onBegin is sent before the activity check, so if the activity is already gone the caller
        // sees a begin and then nothing more.
        mCallback.onBegin();
        if (activityWeakReference.get() == null) {
            return null;
        }
        AbsBaseActivity activity = activityWeakReference.get();
        PackageManager packMgr = activity.getPackageManager();
        List<PackageInfo> packInfoList = packMgr.getInstalledPackages(0);
        mTotalCount = packInfoList.size();
        mScanCount = 0;
        appInfoList = new ArrayList<>();
        for (PackageInfo packageInfo : packInfoList) {
            // Each package gets its own observer bound to its PackageInfo; only the pre-API-26
            // branch uses it.
            getPackageInfo(activity, packageInfo, new PackageStatsObserver(packageInfo, packMgr));
        }
        return null;
    }

    private void getPackageInfo(Context context, PackageInfo packageInfo, IPackageStatsObserver.Stub statsObserver) {

        String pkgName = packageInfo.packageName;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Counted before the query, so a package whose query throws still counts toward
            // completion.
            mScanCount++;
            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
                // Stats are queried by uid on the app's storage volume, so packages sharing a uid
                // report the same totals.
                StorageStats storageStats = storageStatsManager.queryStatsForUid(applicationInfo.storageUuid, packageInfo.applicationInfo.uid);
                long cacheSize = storageStats.getCacheBytes();
                long dataSize = storageStats.getDataBytes();
                long appSize = storageStats.getAppBytes();

                AppInfo appInfo = new AppInfo();
                PackageManager mPm = context.getPackageManager();
                appInfo.packName = pkgName;
                // Example: 1 MB cache + 2 MB data + 10 MB app gives pkgSize 13 MB.
                appInfo.pkgSize = cacheSize + dataSize + appSize;
                appInfo.appIcon = packageInfo.applicationInfo.loadIcon(mPm);
                appInfo.uid = packageInfo.applicationInfo.uid;
                appInfo.appName = packageInfo.applicationInfo.loadLabel(mPm).toString();
                // userApp is true when the FLAG_SYSTEM bit is clear; inRom is true when
                // FLAG_EXTERNAL_STORAGE is clear.
                appInfo.userApp = (packageInfo.applicationInfo.flags & ApplicationInfo
                        .FLAG_SYSTEM) == 0;
                appInfo.inRom = (packageInfo.applicationInfo.flags & ApplicationInfo
                        .FLAG_EXTERNAL_STORAGE) == 0;
                appInfo.version = packageInfo.versionName;
                appInfo.lastUpdateTime = packageInfo.lastUpdateTime;
                // The label comes from lastUpdateTime, not the first install time.
                appInfo.installTimeInfo = DateFormatUtils.getInstallTime(packageInfo.lastUpdateTime);
                appInfoList.add(appInfo);
                mCallback.onProgress(appInfo);
            } catch (Exception e) {
                // Any failure, such as a package removed after listing, is printed and that
                // package is skipped; it has already been counted.
                e.printStackTrace();
            }
            // On this path the last package triggers onFinish synchronously inside doInBackground.
            if (mScanCount == mTotalCount) {
                mCallback.onFinish(appInfoList);
            }
        } else {
            try {
                // getPackageSizeInfo is not part of the public PackageManager API, so it is found
                // by reflection. A failure is logged and counted as a failed package.
                Method mGetSizeInfo = context.getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, Class.forName("android.content.pm.IPackageStatsObserver"));
                mGetSizeInfo.invoke(context.getPackageManager(), pkgName, statsObserver);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Reporting a failed result to the observer keeps the count moving, so
                    // completion still fires when reflection fails.
                    statsObserver.onGetStatsCompleted(null, false);
                } catch (RemoteException re) {
                    re.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives one package's size result and turns it into an AppInfo; the fields mirror the API
     * 26 branch.
     */
    private class PackageStatsObserver extends IPackageStatsObserver.Stub {
        private PackageInfo mPackageInfo;
        private PackageManager mPackageManager;

        public PackageStatsObserver(PackageInfo packageInfo, PackageManager mPackageManager) {
            this.mPackageInfo = packageInfo;
            this.mPackageManager = mPackageManager;
        }

        @Override
        public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) throws RemoteException {
            // Locks on the outer task so counting and list appends from separate callbacks run one
            // at a time.
            synchronized (InstallListScanTask.this) {
                // Counted whether or not stats arrived, so failed packages still reach the total.
                mScanCount++;
                if (packageStats != null && succeeded) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.packName = mPackageInfo.packageName;

                    // codeSize here plays the part that app bytes play in the newer branch.
                    appInfo.pkgSize = packageStats.cacheSize + packageStats.codeSize + packageStats.dataSize;
                    appInfo.appIcon = mPackageInfo.applicationInfo.loadIcon(mPackageManager);
                    appInfo.uid = mPackageInfo.applicationInfo.uid;
                    appInfo.appName = mPackageInfo.applicationInfo.loadLabel(mPackageManager).toString();
                    appInfo.userApp = (mPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
                    appInfo.inRom = (mPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0;
                    appInfo.version = mPackageInfo.versionName;
                    appInfo.lastUpdateTime = mPackageInfo.lastUpdateTime;
                    appInfo.installTimeInfo = DateFormatUtils.getInstallTime(mPackageInfo.lastUpdateTime);
                    appInfoList.add(appInfo);
                    mCallback.onProgress(appInfo);
                }

                if (mScanCount == mTotalCount) {
                    mCallback.onFinish(appInfoList);
                }
            }
        }
    }
}
