// Stand-in for the Tencent GDT ad SDK (not served by any registry; ad services are not rebuilt):
// the reward video listener, with the callbacks the app implements.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {

    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
