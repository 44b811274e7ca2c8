// Stand-in for the Meishu ad SDK (not served by any registry; ad services are not rebuilt):
// the playback listener of a reward video, with the callback the app implements.
package com.meishu.sdk.core.ad.reward;

public interface RewardAdMediaListener {

    void onVideoCompleted();
}
