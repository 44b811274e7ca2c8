// Stand-in for the Tencent GDT ad SDK (not served by any registry; ad services are not rebuilt):
// a reward video. No ad service is reached, so loadAD and showAD fail plainly (no fill): the
// listener's onError runs later on the main looper, as the SDK would call back.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        fail();
    }

    public void showAD() {
        fail();
    }

    private void fail() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(AdError.NO_AD);
            }
        });
    }
}
