/*
 * On the application create callback, initializes the OpenInstall SDK, then posts
 * OpenInstallHelp.getOpData to run three seconds later on the calling thread's looper; any
 * exception thrown during this setup is swallowed.
 */
package com.garverix.component.openinstall;

import android.app.Application;
import android.os.Handler;

import com.fm.openinstall.OpenInstall;
import com.garverix.component.sdk.core.AbsAppLifecycle;
import com.garverix.component.sdk.core.MainProcessAppLifecycle;

public class OpenInstallLife extends AbsAppLifecycle implements MainProcessAppLifecycle {

    @Override
    public void onCreateCalled(Application application) {
        try {
            //初始化openInstall
            OpenInstall.init(application);
            //获取openInstall数据
            new Handler().postDelayed(() -> OpenInstallHelp.getOpData(application, null),3000);
        }catch (Exception e) {}
    }
}
