// Stand-in for the Pangle ad SDK (not served by any registry; ad services are not rebuilt):
// the ad loader and its load listeners, with the callbacks the app implements.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {

    void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener);

    void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs);

    void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener);

    interface RewardVideoAdListener {

        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    interface SplashAdListener {

        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    interface NativeExpressAdListener {

        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
