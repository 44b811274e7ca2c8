// Stand-in for the Meishu ad SDK (not served by any registry; ad services are not rebuilt):
// the reward video listener, with the callbacks the app implements.
package com.meishu.sdk.core.ad.reward;

public interface RewardVideoAdListener {

    void onReward();

    void onAdExposure();

    void onVideoCached();

    void onAdClosed();

    void onAdError();

    void onAdLoaded(RewardVideoAd ad);
}
