/*
 * Builds a list of recently used apps on a background thread. The task asks the usage-stats
 * service for the last five minutes, sorts the entries newest first, keeps one entry per package
 * and matches each one against the installed packages. getPackageInfo turns each match into an
 * AppInfo, keeps only non-system apps other than com.ixnolia.qjs, and appends each one to the
 * shared appInfoList. On API 21 and above the callback gets onBegin, then onProgress for each kept
 * app, then onFinish with the list.
 */
package com.ixnolia.qjs.cleaner.speed.task;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.garverix.component.sdk.core.AbsBaseActivity;
import com.ixnolia.qjs.cleaner.bean.AppInfo;
import com.ixnolia.qjs.cleaner.clean.callback.IScanCallback;
import com.ixnolia.qjs.cleaner.soft.utils.DateFormatUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Random;

/**
 * The activity is held weakly so a running scan does not keep it alive; T only has to supply a
 * PackageManager and system services.
 */
public class ScanRecentAppListTask<T extends AbsBaseActivity> extends AsyncTask<Void, Void, Void> {

    /**
     * Created fresh on each doInBackground run; it stays null if the activity is already gone, and
     * in that case onFinish receives null.
     */
    private List<AppInfo> appInfoList;
    private IScanCallback<AppInfo> mCallback;
    private List<UsageStats> recentAppList;

    private final WeakReference<T> activityWeakReference;

    public ScanRecentAppListTask(T t, IScanCallback callback) {
        this.activityWeakReference = new WeakReference<>(t);
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // All callback calls in this task run on the background thread, so any view updates made
        // from the callback have to be posted to the UI thread.
        mCallback.onBegin();
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            T activity = activityWeakReference.get();
            PackageManager packageManager = activity.getPackageManager();

            // Flags 0 asks only for basic package info; this list is scanned linearly once for
            // each recent package.
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            appInfoList = new ArrayList<>();

            if (Build.VERSION.SDK_INT >= 21) {
                // "usagestats" is the usage-stats service name; a null or empty result goes
                // straight to onFinish with an empty list.
                UsageStatsManager statsManager = (UsageStatsManager) activity.getSystemService("usagestats");
                long currentTime = System.currentTimeMillis();
                // The window is the last 5 * 60 * 1000 = 300000 ms; daily buckets can still hold
                // entries last used earlier, and the loop below drops those.
                recentAppList = statsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, currentTime - 5 * 60 * 1000, currentTime);
                if(recentAppList!=null && !recentAppList.isEmpty()){
                    // The negated compare sorts by last use, newest first, so the most recent
                    // entry for a package is the one kept by the dedup below.
                    Collections.sort(recentAppList, (usageStats, t1) -> -Long.compare(usageStats.getLastTimeUsed(), t1.getLastTimeUsed()));
                }
                if (recentAppList != null && recentAppList.size() > 0) {
                    Set<String> seenPackages = new HashSet<>();
                    for (UsageStats usageStats : recentAppList) {
                        // Skips entries older than 300000 ms and any package already seen;
                        // HashSet.add returns false for a repeat, so two buckets for the same
                        // package give one AppInfo.
                        if (usageStats.getLastTimeUsed() < currentTime - 5 * 60 * 1000
                                || !seenPackages.add(usageStats.getPackageName())) {
                            continue;
                        }
                        // A package that is no longer installed finds no match and is dropped
                        // without any report.
                        for (PackageInfo packageInfo : packageInfoList) {
                            if (packageInfo.packageName.equals(usageStats.getPackageName())) {
                                getPackageInfo(activity, packageInfo);
                                break;
                            }
                        }
                    }
                    mCallback.onFinish(appInfoList);
                } else {
                    mCallback.onFinish(appInfoList);
                }
            }
            return null;
        }
        mCallback.onFinish(appInfoList);
        return null;
    }

    /**
     * 根据包信息生成AppInfo，非本应用的用户应用加入列表
     */
    private void getPackageInfo(Context context, PackageInfo packageInfo) {
        String pkgName = packageInfo.packageName;

        AppInfo appInfo = new AppInfo();

        PackageManager pm = context.getPackageManager();

        appInfo.packName = pkgName;
        appInfo.appIcon = packageInfo.applicationInfo.loadIcon(pm);
        appInfo.uid = packageInfo.applicationInfo.uid;
        appInfo.appName = packageInfo.applicationInfo.loadLabel(pm).toString();
        appInfo.isSelect = true;
        // nextInt(5) gives 0..4, % 3 maps these to 0,1,2,0,1, and +3 gives 3,4,5,3,4, so 3 and 4
        // come up twice as often as 5.
        appInfo.savingTime = new Random().nextInt(5) % 3 + 3;
        // userApp is true when FLAG_SYSTEM is absent; inRom is true when the app is not flagged as
        // installed on external storage.
        appInfo.userApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        appInfo.inRom = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0;

        appInfo.version = packageInfo.versionName;
        appInfo.lastUpdateTime = packageInfo.lastUpdateTime;
        // Built from lastUpdateTime, so it shows the last update time rather than the first
        // install time.
        appInfo.installTimeInfo = DateFormatUtils.getInstallTime(packageInfo.lastUpdateTime);
        // Only non-system apps other than com.ixnolia.qjs are kept; onProgress fires once per kept
        // app.
        if (appInfo.userApp && !"com.ixnolia.qjs".equals(pkgName)) {
            appInfoList.add(appInfo);
            mCallback.onProgress(appInfo);
        }

    }
}
