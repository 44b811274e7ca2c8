/*
 * Lists every installed package on an AsyncTask worker thread and turns each one into an AppInfo.
 * The list grows one package at a time, with onProgress called after each, and onFinish gets the
 * whole list when the running count reaches the total. onBegin is called first, even if the
 * activity is already gone; in that case the task returns without further calls. A package list of
 * size zero never reaches the count check, so onFinish is not called then.
 */
package com.ixnolia.qjs.cleaner.cooling.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.garverix.component.sdk.core.AbsBaseActivity;
import com.ixnolia.qjs.cleaner.bean.AppInfo;
import com.ixnolia.qjs.cleaner.clean.callback.IScanCallback;
import com.ixnolia.qjs.cleaner.soft.utils.DateFormatUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScanAppListTask<T extends AbsBaseActivity> extends AsyncTask<Void, Void, Void> {
    private int mTotalCount;
    private int mScanCount;
    private List<AppInfo> appInfoList;
    /**
     * Weak, so a task still running does not keep its activity alive.
     */
    private final WeakReference<T> activityWeakReference;
    private IScanCallback<AppInfo> mCallback;

    public ScanAppListTask(T activity, IScanCallback callback) {
        activityWeakReference = new WeakReference<>(activity);
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        mCallback.onBegin();

        if (activityWeakReference.get() == null) {
            return null;
        }

        AbsBaseActivity absBaseActivity = activityWeakReference.get();
        List<PackageInfo> packages = absBaseActivity.getPackageManager().getInstalledPackages(0);
        mScanCount = 0;
        mTotalCount = packages.size();
        appInfoList = new ArrayList<>();
        for (PackageInfo packageInfo : packages) {
            getPackageInfo(absBaseActivity, packageInfo);
        }

        return null;
    }

    private void getPackageInfo(Context context, PackageInfo packageInfo) {
        // The count goes up before the item is added, so the package that makes it equal to
        // mTotalCount triggers onFinish; with 120 packages, onFinish fires after the 120th
        // onProgress.
        mScanCount++;
        String pkgName = packageInfo.packageName;

        AppInfo appInfo = new AppInfo();
        PackageManager packageManager = context.getPackageManager();
        appInfo.packName = pkgName;
        appInfo.appIcon = packageInfo.applicationInfo.loadIcon(packageManager);
        appInfo.uid = packageInfo.applicationInfo.uid;
        appInfo.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        int flags = packageInfo.applicationInfo.flags;
        // userApp is true when FLAG_SYSTEM is clear; inRom is true when FLAG_EXTERNAL_STORAGE is
        // clear, meaning the app is not installed on external storage.
        appInfo.userApp = ((flags & ApplicationInfo.FLAG_SYSTEM) == 0);
        appInfo.inRom = ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0);
        appInfo.version = packageInfo.versionName;
        appInfo.lastUpdateTime = packageInfo.lastUpdateTime;
        appInfo.installTimeInfo = DateFormatUtils.getInstallTime(packageInfo.lastUpdateTime);

        appInfoList.add(appInfo);
        mCallback.onProgress(appInfo);
        if (mScanCount == mTotalCount) {
            mCallback.onFinish(appInfoList);
        }
    }
}
