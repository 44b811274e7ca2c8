// Stand-in for the Baidu Mobads SDK (not served by any registry; ad services are not rebuilt):
// a splash ad request. No ad service is reached, so the request fails plainly (no fill): the
// listener's onAdFailed runs later on the main looper, as the SDK would call back.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {

    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener,
            String adPlaceId, boolean canClick) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad (stand-in SDK)");
            }
        });
    }
}
