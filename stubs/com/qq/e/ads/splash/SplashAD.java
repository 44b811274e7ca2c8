// Stand-in for the Tencent GDT ad SDK (not served by any registry; ad services are not rebuilt):
// a splash ad. No ad service is reached, so fetchAndShowIn fails plainly (no fill): the
// listener's onNoAD runs later on the main looper, as the SDK would call back.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener,
            int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(AdError.NO_AD);
            }
        });
    }
}
