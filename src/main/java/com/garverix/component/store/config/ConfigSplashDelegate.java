/*
 * Splash step that starts loading the config store from the service. It reports completion to the
 * SplashContext whether the load succeeds or fails, so a failed fetch does not hold up the
 * countdown.
 */
package com.garverix.component.store.config;

import android.content.Intent;

import com.garverix.callback.Callback;
import com.garverix.component.splash.SplashContext;
import com.garverix.component.splash.SplashDelegate;
import com.garverix.provider.ProviderHelper;

public class ConfigSplashDelegate implements SplashDelegate {

    @Override
    public boolean onCreate(final SplashContext context) {
        // Looked up by value type and the "config_store" name. With none registered, onCreate
        // returns false and never counts down.
        final AbsConfigStore store = ProviderHelper.firstByValueType(AbsConfigStore.class, "config_store");
        if (store == null) {
            return false;
        }
        store.loadForService(new Callback<Config>() {
            @Override
            public void onSuccess(Config o) {
                context.countDown(ConfigSplashDelegate.this);
            }

            @Override
            public void onFail(int code, String msg, Throwable t) {
                context.countDown(ConfigSplashDelegate.this);
            }
        });
        return true;
    }

    @Override
    public Intent getHomeIntent(SplashContext context, Intent intent) {
        return intent;
    }
}
