/*
 * Gathers size, icon, label, version and install details for every installed package in the
 * background and hands the resulting AppData list to an IScanAppCallback. doInBackground walks the
 * package list once. On Android O and later each package is measured at once through
 * StorageStatsManager; older versions call the hidden getPackageSizeInfo by reflection and build
 * the record in PackageStatsObserver when the system answers. Both paths share mScanCount,
 * mTotalCount and appInfoList, and whichever step counts the last package calls onFinish. The
 * fragment is held weakly so the scan does not keep it alive.
 */
package com.ixnolia.qjs.cleaner.clean.task;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;

import androidx.core.graphics.drawable.DrawableKt;

import com.garverix.component.sdk.core.AbsBaseFragment;
import com.ixnolia.qjs.cleaner.bean.AppData;
import com.ixnolia.qjs.cleaner.soft.utils.DateFormatUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppListScanTask<T extends AbsBaseFragment> extends AsyncTask<Void, Void, Void> {
    private HashMap<String, AppData> mAppInfoHashMap;
    private List<AppData> appInfoList;
    /**
     * Weak so a finished fragment can be collected while the scan runs; it is only read at the
     * start of doInBackground.
     */
    private final WeakReference<T> fragmentWeakReference;

    /**
     * Packages handled so far, whether they succeeded or failed; onFinish fires when this equals
     * mTotalCount, the number of installed packages.
     */
    private int mScanCount;
    private int mTotalCount;
    private IScanAppCallback mCallback;

    public AppListScanTask(T fragment, IScanAppCallback callback) {
        this.fragmentWeakReference = new WeakReference<> (fragment);
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // If the fragment is already gone the scan ends without calling the callback.
        if (fragmentWeakReference.get () == null) {
            return null;
        }

        T fragment = fragmentWeakReference.get ();
        PackageManager pm = fragment.getActivity ().getPackageManager ();
        List<PackageInfo> packInfos = pm.getInstalledPackages (0);
        // Counters and the result list are reset here, so the counts are taken against this run's
        // package list.
        mScanCount = 0;
        mTotalCount = packInfos.size ();
        appInfoList = new ArrayList<> ();
        mAppInfoHashMap = new HashMap<> ();
        // With no installed packages the loop body never runs, so the count check that triggers
        // onFinish is never reached and the callback is not called.
        for (PackageInfo packageInfo : packInfos) {
            // A fresh observer per package lets the pre-O callback know which PackageInfo it
            // answers for; the O and later path ignores it.
            getPackageInfo (fragment.getActivity (), packageInfo, new PackageStatsObserver (packageInfo, pm));
        }
        return null;
    }

    /**
     * Measures one package and appends an AppData for it, either synchronously through
     * StorageStatsManager or by handing the observer to the hidden size call.
     */
    private void getPackageInfo(Context context, PackageInfo packageInfo, IPackageStatsObserver.Stub observer) {
        String pkg = packageInfo.packageName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Counted before the try, so a package that throws below still moves the scan toward
            // its total.
            mScanCount++;
            StorageStatsManager ssm = (StorageStatsManager)
                    context.getSystemService (Context.STORAGE_STATS_SERVICE);
            try {
                ApplicationInfo info = context.getPackageManager ().
                        getApplicationInfo (pkg, 0);
                StorageStats storageStats = ssm.queryStatsForUid (info.storageUuid,
                        packageInfo.applicationInfo.uid);
                // 缓存数据
                long cacheBytes = storageStats.getCacheBytes ();
                long dataBytes = storageStats.getDataBytes ();
                long appBytes = storageStats.getAppBytes ();
                AppData appInfo = new
                        AppData ();
                PackageManager pm = context.getPackageManager ();
                appInfo.packName = pkg;

                // Total footprint is cache plus data plus app bytes, for example 1,000 + 20,000 +
                // 5,000 = 26,000.
                appInfo.pkgSize = cacheBytes + dataBytes + appBytes;

                Drawable icon = packageInfo.applicationInfo.loadIcon (pm);
                try {
                    // toBitmap renders any drawable type at its intrinsic size before it is stored
                    // as PNG bytes.
                    appInfo.appIconByte = convert (DrawableKt.toBitmap (icon, icon.getIntrinsicWidth (), icon.getIntrinsicHeight (), null));
                } catch (IOException e) {
                    e.printStackTrace ();
                }

                appInfo.uid = packageInfo.applicationInfo.uid;
                appInfo.appName = packageInfo.applicationInfo.loadLabel (pm).toString ();

                // A package counts as a user app when its FLAG_SYSTEM bit is clear.
                appInfo.userApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;

                // inRom is true unless the FLAG_EXTERNAL_STORAGE bit is set.
                appInfo.inRom = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0;

                appInfo.version = packageInfo.versionName;

                appInfo.lastUpdateTime = packageInfo.lastUpdateTime;
                appInfo.installTimeInfo = DateFormatUtils.getInstallTime (packageInfo.lastUpdateTime);
                appInfoList.add (appInfo);

            } catch (Exception e) {
                e.printStackTrace ();
            }
            // With 120 packages, onFinish runs right after the 120th is counted, even if that one
            // threw.
            if (mScanCount == mTotalCount) {
                mCallback.onFinish (appInfoList);
            }
        } else {
            try {
                // 使用反射机制得到PackageManager类的隐藏函数getPackageSizeInfo
                PackageManager pm = context.getPackageManager ();
                // Looks up the hidden method by name and parameter types; any failure here falls
                // through to the catch below.
                Method mGetPackageSizeInfo = pm.getClass ().getMethod ("getPackageSizeInfo", String.class,
                        Class.forName ("android.content.pm.IPackageStatsObserver"));

                // 调用该函数，并且给其分配参数 ，待调用流程完成后会回调observer的onGetStatsCompleted
                mGetPackageSizeInfo.invoke (pm, pkg, observer);
            } catch (Exception e) {
                e.printStackTrace ();
                try {
                    // Reports a failed result to the observer so this package is still counted and
                    // the scan can reach its total.
                    observer.onGetStatsCompleted (null, false);
                } catch (RemoteException re) {
                    re.printStackTrace ();
                }
            }
        }
    }

    /**
     * Encodes the bitmap as PNG and returns the bytes.
     */
    private byte[] convert(Bitmap bm) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream ();
        bm.compress (Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray ();
        baos.close ();
        return b;
    }


    /**
     * Completes one package's AppData when the pre-O size query answers, using the PackageInfo and
     * PackageManager captured at construction.
     */
    private class PackageStatsObserver extends IPackageStatsObserver.Stub {

        private PackageInfo mPackageInfo;
        private PackageManager mPackageManager;

        public PackageStatsObserver(PackageInfo packageInfo, PackageManager packageManager) {
            mPackageInfo = packageInfo;
            mPackageManager = packageManager;
        }

        @Override
        public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) throws RemoteException {
            // Locks on the outer task so updates to the shared counter and list from different
            // callbacks do not interleave.
            synchronized (AppListScanTask.this) {
            mScanCount++;
            // A null or failed result still counts toward the total but adds no entry.
            if (packageStats != null && succeeded) {

                AppData appInfo = new
                        AppData ();
                appInfo.packName = mPackageInfo.packageName;
                // Size is cache plus code plus data, for example 2,000 + 30,000 + 8,000 = 40,000.
                long size = packageStats.cacheSize + packageStats.codeSize + packageStats.dataSize;
                appInfo.pkgSize = size;

                try {
                    // This path expects the icon to be a BitmapDrawable and stores its bitmap
                    // directly.
                    BitmapDrawable b = (BitmapDrawable) mPackageInfo.applicationInfo.loadIcon (mPackageManager);
                    appInfo.appIconByte = convert (b.getBitmap ());
                } catch (IOException e) {
                    e.printStackTrace ();
                }

                appInfo.uid = mPackageInfo.applicationInfo.uid;
                appInfo.appName = mPackageInfo.applicationInfo.loadLabel (mPackageManager).toString ();

                appInfo.userApp = (mPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;

                appInfo.inRom = (mPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0;

                appInfo.version = mPackageInfo.versionName;

                appInfo.lastUpdateTime = mPackageInfo.lastUpdateTime;
                appInfo.installTimeInfo = DateFormatUtils.getInstallTime (mPackageInfo.lastUpdateTime);
                appInfoList.add (appInfo);


            }

            // The callback that counts the last package delivers the list, so its order follows
            // the order in which answers arrived.
            if (mScanCount == mTotalCount) {
                mCallback.onFinish (appInfoList);
            }
            }
        }
    }

    /**
     * Receives the finished AppData list once every package has been counted.
     */
    public interface IScanAppCallback {
        void onFinish(List<AppData> dataList);
    }

}
