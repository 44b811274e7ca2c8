// Stand-in for the Pangle ad SDK (not served by any registry; ad services are not rebuilt):
// initialisation always succeeds, and the loader it creates reaches no ad service, so every
// load fails plainly (no fill): the listener's onError runs later on the main looper, as the
// SDK would call back.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {

    private static final int NO_AD = -1;
    private static final String NO_AD_MESSAGE = "no ad (stand-in SDK)";

    public static TTAdManager init(Context context, TTAdConfig config) {
        return new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new NoFillAdNative();
            }
        };
    }

    private static class NoFillAdNative implements TTAdNative {

        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, NO_AD_MESSAGE);
                }
            });
        }

        @Override
        public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeoutMs) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, NO_AD_MESSAGE);
                }
            });
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, NO_AD_MESSAGE);
                }
            });
        }
    }
}
