/*
 * Fetches the splash ad config away from the calling thread. loadFromServer queues a
 * RequestRunnable on the ExecutorUtils.io() executor, which reads the URL, performs a GET parsed
 * into SplashAdBean and reports the outcome to the callback from that worker thread.
 */
package com.garverix.component.ad.splash;

import android.text.TextUtils;

import com.garverix.callback.Callback;
import com.garverix.component.http.BizHttpException;
import com.garverix.component.http.OkHttpRequest;
import com.garverix.provider.ProviderHelper;
import com.garverix.utils.ExecutorUtils;

class HttpUtils {
    static void loadFromServer(Callback<SplashAdBean> callback) {
        ExecutorUtils.io().execute(new RequestRunnable(callback));
    }

    static class RequestRunnable implements Runnable {
        private final Callback<SplashAdBean> callback;

        RequestRunnable(Callback<SplashAdBean> callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            String splashAdUrl = ProviderHelper.first("splash_ad_url");
            if (TextUtils.isEmpty(splashAdUrl)) {
                // With no configured URL it fails with code -1 and no message or exception, and
                // makes no network call.
                callback.onFail(-1, null, null);
            } else {
                try {
                    callback.onSuccess(OkHttpRequest.get(splashAdUrl, SplashAdBean.class));
                } catch (Exception e) {
                    if (e instanceof BizHttpException) {
                        BizHttpException he = (BizHttpException) e;
                        callback.onFail(he.code(), he.getMessage(), e);
                    } else {
                        callback.onFail(-1, null, e);
                    }
                }
            }
        }
    }
}
