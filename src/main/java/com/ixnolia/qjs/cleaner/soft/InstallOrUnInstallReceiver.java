/*
 * Shows an overlay popup when an app is installed or removed, and keeps a stored record of
 * installed apps under the key "appList". onReceive sends ADDED broadcasts to handleInstall and
 * REMOVED ones to handleUnInstall, but on Android M and later it does so only when overlay
 * permission is granted. handleInstall reads the new package's label, icon and size, shows the
 * popup, then appends a record unless one already has that package name. handleUnInstall shows the
 * popup only for a package already in the stored list, using its stored record. Both read and
 * write the list through one lazily created storage object.
 */
package com.ixnolia.qjs.cleaner.soft;

import android.app.usage.StorageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.core.graphics.drawable.DrawableKt;

import com.garverix.component.storage.base.IStorage;
import com.garverix.component.storage.impl.QkStorage;
import com.garverix.utils.DeviceUtils;
import com.ixnolia.qjs.cleaner.bean.AppData;
import com.ixnolia.qjs.cleaner.clean.bean.AppList;
import com.ixnolia.qjs.cleaner.floatwindow.InstallOrUninstallWindowView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

public class InstallOrUnInstallReceiver extends BroadcastReceiver {

    private Handler mHandler;
    private IStorage storage;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // Handler() takes the calling thread's Looper, so a new one is made on each broadcast.
        // This ties the later posts from the pre-O size callback back to the thread that ran
        // onReceive.
        mHandler = new Handler();

        // From M on, adding the popup window needs the overlay permission, so broadcasts are
        // ignored without it; below M no runtime check is made.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)){
                // 安装应用
                if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                    handleInstall(context.getApplicationContext(), intent);
                }
                // 卸载应用
                if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                    handleUnInstall(context.getApplicationContext(), intent);
                }
            }
        } else {
            // 安装应用
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                handleInstall(context.getApplicationContext(), intent);
            }
            // 卸载应用
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                handleUnInstall(context.getApplicationContext(), intent);
            }
        }
    }

    private void handleUnInstall(Context context, Intent intent) {
        // EXTRA_REPLACING is true when the removal is part of an app update, which is followed by
        // a fresh install broadcast, so no uninstall popup is shown.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        try {
            // Package broadcasts carry a URI such as "package:com.example.app"; dropping the 8
            // characters of "package:" leaves "com.example.app".
            String packageName = intent.getDataString().substring(8);
            // Returns the default null when no list has been stored yet. The broad catch below
            // also absorbs a null data string or a failed read.
            AppList appList = (AppList)getStorage(context).getParcelable("appList", AppList.class,null);
            if (appList != null && appList.appDataList != null && appList.appDataList.size() > 0){
                for (AppData appData : appList.appDataList) {
                    // A removed package that is absent from the stored list gets no popup; the
                    // first matching record supplies the name, icon and size shown.
                    if (packageName.equals(appData.packName)) {
                        // 卸载应用弹窗
                        createInstallWindow(context, false, appData);
                        break;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 捕获PACKAGE_ADDED action时
     *
     * @param context
     * @param intent
     */
    private void handleInstall(Context context, Intent intent) {
        try {
            PackageManager pm = context.getPackageManager();

            final String packageName = intent.getDataString().substring(8);

            // Throws NameNotFoundException, caught at the end, if the package is already gone by
            // the time the broadcast is handled.
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            final String appName = pm.getApplicationLabel(applicationInfo).toString();

            final Drawable appIcon = pm.getApplicationIcon(packageName);

            // From O the size comes synchronously from StorageStatsManager; older versions use the
            // asynchronous getPackageSizeInfo call below.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                // getAppBytes counts only the app's code (APK, compiled output, native libraries),
                // not data or cache, unlike the sum used in the older path. Without usage access
                // the query throws SecurityException, which is caught below.
                long size = storageStatsManager.queryStatsForUid(context.getPackageManager().getApplicationInfo(packageName, 0).storageUuid, applicationInfo.uid).getAppBytes();

                // 安装应用弹窗
                AppData appData = new AppData();
                appData.packName = packageName;
                appData.appName = appName;

                try {
                    // toBitmap renders any Drawable type at its intrinsic size. If compression
                    // fails, appIconByte stays unset and the popup is still shown.
                    appData.appIconByte = convert(DrawableKt.toBitmap(appIcon, appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight(), null));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                appData.pkgSize = size;

                // The popup is shown before the stored list is checked, so reinstalling an already
                // recorded package still shows it.
                createInstallWindow(context, true, appData);

                AppList appList = (AppList)getStorage(context).getParcelable("appList", AppList.class,null);

                boolean isDataExist = false;

                if (appList != null && appList.appDataList != null && appList.appDataList.size() > 0) {
                    for(AppData data : appList.appDataList) {
                        // Matching is by package name, so each package is stored at most once; a
                        // reinstall keeps the older record's icon and size.
                        if (packageName.equals(data.packName)) {
                            isDataExist = true;
                            break;
                        }
                    }
                }

                // Nothing is saved when no list is stored yet. An existing list, even an empty
                // one, is appended to and written back whole.
                if (!isDataExist && appList != null && appList.appDataList != null) {
                    appList.appDataList.add(appData);
                    // 存储 appList
                    getStorage(context).putParcelable("appList", appList);
                }
            } else {
                // 使用Java反射调用pm的应用大小接口

                Method getPackageSizeInfo = context.getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, Class.forName("android.content.pm.IPackageStatsObserver"));
                // getPackageSizeInfo is a hidden PackageManager method reached by reflection. Its
                // observer is called later on a binder thread, so the rest of the work happens
                // inside the callback.
                getPackageSizeInfo.invoke(context.getPackageManager(), packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {

                        // Sums cache, code and data sizes. For example, 2 MB + 30 MB + 8 MB gives
                        // a pkgSize of 40 MB.
                        long size = pStats.cacheSize + pStats.codeSize + pStats.dataSize;

                        // 安装应用弹窗
                        AppData appData = new AppData();
                        appData.packName = packageName;
                        appData.appName = appName;

                        try {
                            appData.appIconByte = convert(((BitmapDrawable) appIcon).getBitmap());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        appData.pkgSize = size;

                        // the window has to be added on the receiver's thread, not the binder thread
                        mHandler.post(() -> createInstallWindow(context, true, appData));

                        // This list update runs on the binder thread while the popup is only
                        // queued. The duplicate check and save rules match the O+ path.
                        AppList appList = (AppList)getStorage(context).getParcelable("appList", AppList.class,null);

                        boolean isDataExist = false;

                        if (appList != null && appList.appDataList != null && appList.appDataList.size() > 0) {
                            for(AppData data : appList.appDataList) {
                                if (packageName.equals(data.packName)) {
                                    isDataExist = true;
                                    break;
                                }
                            }
                        }

                        if (!isDataExist && appList != null && appList.appDataList != null) {
                            appList.appDataList.add(appData);
                            // 存储 appList
                            getStorage(context).putParcelable("appList", appList);
                        }
                    }
                });
            }
        } catch (PackageManager.NameNotFoundException | SecurityException | IOException | ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the install/uninstall popup as an overlay window centered on the screen.
     */
    private void createInstallWindow(Context context, boolean isInstall, AppData appData) {
        if (appData == null) {
            return;
        }

        WindowManager.LayoutParams mLayout;



        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        manager.getDefaultDisplay().getMetrics(dm);

        //get screen width and height
        int width = DeviceUtils.getScreenWidth(context);
        int height = DeviceUtils.getScreenHeight(context);

        InstallOrUninstallWindowView mView = new InstallOrUninstallWindowView(context, isInstall, appData);



        mLayout = new WindowManager.LayoutParams();

        // Top-left offset that centres the fixed-size view. On a 1080 x 2340 screen with an 800 x
        // 600 view, x = 540 - 400 = 140 and y = 1170 - 300 = 870.
        mLayout.x = (width /2) - (InstallOrUninstallWindowView.viewWidth /2);
        mLayout.y = (height /2) - (InstallOrUninstallWindowView.viewHeight /2);
        // From O, app overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is only used on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayout.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayout.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mLayout.format = PixelFormat.RGBA_8888;

        // The popup never takes key focus, and touches outside its bounds go to the windows behind
        // it.
        mLayout.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        mLayout.dimAmount = 0.70f;
        //x and y are measured from the top left of the screen
        mLayout.gravity = Gravity.LEFT | Gravity.TOP;

        // The window size equals the constants used in the centring math above, so the offsets
        // stay correct.
        mLayout.width = InstallOrUninstallWindowView.viewWidth;
        mLayout.height = InstallOrUninstallWindowView.viewHeight;


        //draw the window view
        manager.addView(mView, mLayout);
    }

    /**
     * Builds the storage on first use with fixed constructor arguments, then reuses it for the
     * life of this receiver object.
     */
    private IStorage getStorage(Context context){
        if(storage == null){
            storage = new QkStorage(context, "global_Z2xvYmFs", true, "HYCE81KzixeN");
        }
        return storage;
    }

    private byte[] convert(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // PNG is lossless, so the quality value 100 has no effect; the full encoded image becomes
        // AppData.appIconByte.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] width = outputStream.toByteArray();
        outputStream.close();
        return width;
    }
}
