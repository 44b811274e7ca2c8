// Stand-in for the OpenInstall install-attribution SDK (com.fm.openinstall, not served). No attribution
// service is reached: the install data are the app's own setting, the manifest meta-data
// "com.openinstall.INSTALL_DATA" (empty data when absent).
package com.fm.openinstall;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

public class OpenInstall {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void getInstall(AppInstallListener listener) {
        if (appContext == null) {
            listener.onInstallFinish(null, new Error("OpenInstall.init was not called"));
            return;
        }
        Bundle metaData;
        try {
            metaData = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            listener.onInstallFinish(null, new Error(e.toString()));
            return;
        }
        listener.onInstallFinish(new AppData(metaData == null ? null : metaData.getString("com.openinstall.INSTALL_DATA")), null);
    }
}
