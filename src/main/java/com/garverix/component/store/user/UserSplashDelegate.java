/*
 * Runs at splash time to fire a background refresh request for a user who holds a token, and to
 * attach the analytics observer to the user store. It returns false on every path and passes the
 * home intent through unchanged.
 */
package com.garverix.component.store.user;

import android.content.Intent;
import android.text.TextUtils;

import com.garverix.component.http.OkHttpRequest;
import com.garverix.component.splash.SplashContext;
import com.garverix.component.splash.SplashDelegate;
import com.garverix.provider.ProviderHelper;
import com.garverix.utils.ExecutorUtils;

public class UserSplashDelegate implements SplashDelegate {


    @Override
    public boolean onCreate(SplashContext context) {
        AbsUserStore store = ProviderHelper.firstByValueType(AbsUserStore.class, AbsUserStore.KEY_PROVIDER);
        if (store == null) {
            return false;
        }

        User user = (User) store.get();
        // Only a user holding a token triggers the refresh; the POST runs on the IO pool and any
        // failure is swallowed.
        if (!TextUtils.isEmpty(user.token)) {
            ExecutorUtils.io().execute(() -> {
                String url = ProviderHelper.first("url_user_refresh");
                if (TextUtils.isEmpty(url) && TextUtils.isEmpty(url)) {
                    return;
                }
                try {
                    OkHttpRequest.post(url);
                } catch (Throwable ignore) {
                }
            });
        }

        store.addObserver(new AnalyticsObserver());

        return false;
    }

    @Override
    public Intent getHomeIntent(SplashContext context, Intent intent) {
        return intent;
    }
}
