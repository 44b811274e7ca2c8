// Stand-in for the Meishu ad SDK (not served by any registry; ad services are not rebuilt):
// a reward video request. No ad service is reached, so loadAd fails plainly (no fill): the
// listener's onAdError runs later on the main looper, as the SDK would call back.
package com.meishu.sdk.core.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoLoader {

    private final RewardVideoAdListener listener;

    public RewardVideoLoader(Activity activity, String posId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdError();
            }
        });
    }
}
