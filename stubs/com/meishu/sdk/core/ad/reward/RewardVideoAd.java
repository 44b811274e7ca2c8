// Stand-in for the Meishu ad SDK (not served by any registry; ad services are not rebuilt):
// one loaded reward video. The stand-in never fills, so none is handed out.
package com.meishu.sdk.core.ad.reward;

import com.meishu.sdk.core.loader.InteractionListener;

public interface RewardVideoAd {

    void setInteractionListener(InteractionListener listener);

    void setMediaListener(RewardAdMediaListener listener);

    void showAd();
}
