/*
 * Measures the cache size of each installed package one at a time and keeps non-system packages
 * with a non-zero cache as preselected JunkInfo entries. getPackageSizeInfo handles the package at
 * index mScanCount and scanNextOrFinish either moves to the next index or sorts and delivers the
 * list, so the two alternate until every package is counted. On Android O and later the loop runs
 * synchronously through StorageStatsManager and needs usage access; older versions call the hidden
 * getPackageSizeInfo by reflection and continue from its observer callback.
 */
package com.ixnolia.qjs.cleaner.clean.task;

import android.app.AppOpsManager;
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

import com.garverix.component.context.ContextProvider;
import com.ixnolia.qjs.cleaner.clean.bean.JunkInfo;
import com.ixnolia.qjs.cleaner.clean.callback.IScanCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SysCacheScanTask extends AsyncTask<Void, Void, Void> {

    /**
     * Only packages that pass the size and system-flag filter are added here.
     */
    private ArrayList<JunkInfo> mSysCaches;
    private IScanCallback<JunkInfo> mCallback;
    /**
     * Both the count of handled packages and the index of the next one to measure.
     */
    private int mScanCount;
    private int mTotalCount;
    private PackageManager pm;
    private Context mContext;
    /**
     * Running sum of the cache sizes of the entries kept in mSysCaches.
     */
    private long mTotalSize = 0;

    public SysCacheScanTask(Context context, IScanCallback callback) {
        mContext = context;
        mCallback = callback;
        // The application's PackageManager lists the packages; measuring uses the one from
        // mContext.
        pm = ContextProvider.getApplication ().getPackageManager ();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        mCallback.onBegin ();
        List<PackageInfo> packInfos = pm.getInstalledPackages (0);
        mScanCount = 0;
        mTotalCount = packInfos.size ();
        mSysCaches = new ArrayList<JunkInfo> ();
        // Starts the chain with the first package; later packages are reached through
        // scanNextOrFinish.
        getPackageSizeInfo (mTotalCount, packInfos);
        return null;
    }

    /**
     * The mTotalCount parameter shadows the field and carries the same value from doInBackground.
     */
    private void getPackageSizeInfo(int mTotalCount, List<PackageInfo> packInfos) {
        // A cancelled task stops before the next package, and onFinish is not called.
        if (isCancelled ()) return;
        // Usage access is checked for every package; without it on O and later, onFinish gets the
        // entries kept so far, unsorted, which is an empty list on the first call.
        if (!checkPermission () && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mCallback.onFinish (mSysCaches);
            return;
        }
        PackageManager mPm = mContext.getPackageManager ();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Reads the current index, then advances it before measuring, so a failure below still
            // counts.
            PackageInfo packageInfo = packInfos.get (mScanCount);
            mScanCount++;
            String pkgName = packageInfo.packageName;
            StorageStatsManager ssm = (StorageStatsManager)
                    mContext.getSystemService (Context.STORAGE_STATS_SERVICE);
            try {
                ApplicationInfo info = mContext.getPackageManager ().
                        getApplicationInfo (pkgName, 0);
                StorageStats storageStats = ssm.queryStatsForUid (info.storageUuid,
                        packageInfo.applicationInfo.uid);
                // 缓存数据
                long cacheBytes = storageStats.getCacheBytes ();

                JunkInfo cacheInfo = new JunkInfo ();
                cacheInfo.mIsChild = false;
                cacheInfo.mIsVisible = true;
                cacheInfo.isSelect = true;
                cacheInfo.appIcon = info.loadIcon (mPm);
                cacheInfo.mPackageName = pkgName;
                cacheInfo.name = packageInfo.applicationInfo.loadLabel (mPm).toString ();
                cacheInfo.mSize = cacheBytes;
                // Only non-system packages with cache above zero are kept; a system app with 4,096
                // cache bytes reaches onProgress but is not added to the list or to mTotalSize.
                if (cacheInfo.mSize > 0 && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    mSysCaches.add (cacheInfo);
                    mTotalSize += cacheInfo.mSize;
                }
                // Every package measured here is reported, including those filtered out above.
                mCallback.onProgress (cacheInfo);
            } catch (Exception e) {
                e.printStackTrace ();
            }
            scanNextOrFinish (mTotalCount, packInfos);
        } else {
            try {
                // 使用反射机制得到PackageManager类的隐藏函数getPackageSizeInfo
                Method mGetPackageSizeInfo = mPm.getClass ().getMethod ("getPackageSizeInfo", String.class,
                        Class.forName ("android.content.pm.IPackageStatsObserver"));
                // The package is read at the current index, and the count advances only when the
                // observer answers or the catch runs.
                final PackageInfo packageInfo = packInfos.get (mScanCount);
                final String pkgName = packageInfo.packageName;

                // 调用该函数，并且给其分配参数 ，待调用流程完成后会回调下面observer的onGetStatsCompleted
                mGetPackageSizeInfo.invoke (mPm, pkgName, new IPackageStatsObserver.Stub () {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                        // Counting happens in the callback, so the next package is requested only
                        // after this one answers.
                        mScanCount++;
                        // An unsuccessful answer adds nothing and skips onProgress, but the chain
                        // still continues.
                        if (succeeded) {
                            JunkInfo cacheInfo = new JunkInfo ();
                            cacheInfo.mIsChild = false;
                            cacheInfo.mIsVisible = true;
                            cacheInfo.isSelect = true;
                            cacheInfo.appIcon = packageInfo.applicationInfo.loadIcon (mPm);
                            cacheInfo.mPackageName = pStats.packageName;
                            cacheInfo.name = packageInfo.applicationInfo.loadLabel (mPm).toString ();
                            cacheInfo.mSize = pStats.cacheSize;
                            // Same filter as the O and later path: cache above zero and
                            // FLAG_SYSTEM clear.
                            if (cacheInfo.mSize > 0 && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                mSysCaches.add (cacheInfo);
                                mTotalSize += cacheInfo.mSize;
                            }
                            mCallback.onProgress (cacheInfo);
                        }
                        scanNextOrFinish (mTotalCount, packInfos);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace ();
                // A package whose size call fails is counted, so the scan still reaches its total.
                mScanCount++;
                scanNextOrFinish (mTotalCount, packInfos);
            }
        }
    }

    /**
     * Continues with the package at mScanCount while any remain; otherwise sorts by JunkInfo's
     * natural ordering, reverses it and delivers the kept entries.
     */
    private void scanNextOrFinish(int mTotalCount, List<PackageInfo> packInfos) {
        if (mScanCount < mTotalCount) {
            getPackageSizeInfo (mTotalCount, packInfos);
        } else {
            Collections.sort (mSysCaches);
            Collections.reverse (mSysCaches);
            mCallback.onFinish (mSysCaches);
        }
    }

    // 获取查看使用情况的权限
    private boolean checkPermission() {
        // Only MODE_ALLOWED counts as granted; any other mode makes this return false.
        AppOpsManager appOpsManager = (AppOpsManager) mContext.getSystemService (Context.APP_OPS_SERVICE);
        int checkResult = appOpsManager.checkOpNoThrow (AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid (), mContext.getPackageName ());
        return checkResult == AppOpsManager.MODE_ALLOWED;
    }


}
