/*
 * Installs a 10 MiB HTTP response cache in the "svga" folder under the app cache directory. It
 * uses the base Context given to the lifecycle hook that runs before the base context is attached.
 */
package com.ixnolia.qjs.mine;

import android.app.Application;
import android.content.Context;
import android.net.http.HttpResponseCache;

import com.garverix.component.sdk.core.AbsAppLifecycle;
import com.garverix.component.sdk.core.MainProcessAppLifecycle;

import java.io.File;
import java.io.IOException;

public class ThirdPartyAppLife extends AbsAppLifecycle implements MainProcessAppLifecycle {

    @Override
    public void onPreAttachBaseContext(Application application, Context base) {
        File cacheDir = new File(base.getCacheDir(), "svga");
        try {
            // 1024 * 1024 * 10 is 10,485,760 bytes. An IOException is swallowed, so startup goes
            // on with no cache installed.
            HttpResponseCache.install(cacheDir, 1024 * 1024 * 10);
        } catch (IOException e) {
        }
    }
}
