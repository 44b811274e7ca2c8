/*
 * Splash step that, on an IO executor thread, posts OpenInstall's install data to the server's
 * device-check endpoint and stores the returned User in the user store. A boolean in QkStorage
 * marks success and skips the work on later starts. On failure the flag stays unset, so the next
 * start retries. opData may block the worker up to 3 seconds waiting for OpenInstall. onCreate
 * returns false without waiting for the task, and getHomeIntent passes the intent through
 * unchanged.
 */
package com.ixnolia.qjs.splash;

import android.content.Intent;

import com.garverix.callback.Callback;
import com.garverix.component.http.HttpException;
import com.garverix.component.http.OkHttpRequest;
import com.garverix.component.openinstall.OpenInstallHelp;
import com.garverix.component.splash.SplashContext;
import com.garverix.component.splash.SplashDelegate;
import com.garverix.component.storage.base.IStorage;
import com.garverix.component.storage.impl.QkStorage;
import com.garverix.component.store.user.AbsUserStore;
import com.garverix.component.store.user.User;
import com.garverix.provider.ProviderHelper;
import com.garverix.utils.ExecutorUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 上传手机信息
 */
public class CheckDevicesDelegate implements SplashDelegate {
    private static final String KEY_CHECK_DEVICE = "check_device";


    @Override
    public boolean onCreate(SplashContext context) {
        ExecutorUtils.io().execute(new Runnable() {
            @Override
            public void run() {
                IStorage storage = new QkStorage(context.getContext(), "global_Z2xvYmFs", true, "STORAGE_KEY_PLACEHOLDER");
                boolean flag = storage.getBoolean(KEY_CHECK_DEVICE, false);
                if (flag) {
                    return;
                }

                try {
                    // opData is URL-encoded as a query parameter, so characters such as & or = in
                    // it cannot break the URL.
                    User user = OkHttpRequest.post(ProviderHelper.first("base_url") + "/login/check/device?opData=" + URLEncoder.encode(opData(context), "UTF-8"), User.class);
                    ProviderHelper.firstByValueType(AbsUserStore.class, "user_store").set(user);
                    // The flag is written only after the user store is updated, so a failed
                    // request or an encoding error leaves it false and the check runs again on the
                    // next start.
                    storage.putBoolean(KEY_CHECK_DEVICE, true);
                } catch (HttpException | UnsupportedEncodingException ignored) {
                }
            }
        });
        return false;
    }

    /**
     * OpenInstall's install data; asked for here, waiting up to 3 s, when the app's start has not got
     * them yet.
     */
    private static String opData(SplashContext context) {
        // Waits only when no value is stored yet; the callbacks only release the latch, their
        // arguments are unused, and the value is read again from ProviderHelper below.
        if (ProviderHelper.first("openInstall_opData") == null) {
            CountDownLatch latch = new CountDownLatch(1);
            OpenInstallHelp.getOpData(context.getContext(), new Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    latch.countDown();
                }

                @Override
                public void onFail(int code, String message, Throwable tr) {
                    latch.countDown();
                }
            });
            try {
                // await returns after 3 seconds even if neither callback fired, an interrupt is
                // swallowed too, and a still-null value then becomes an empty string.
                latch.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }
        String opData = ProviderHelper.first("openInstall_opData");
        return opData == null ? "" : opData;
    }

    @Override
    public Intent getHomeIntent(SplashContext context, Intent homeIntent) {
        return homeIntent;
    }
}
