/*
 * Loads a Meishu reward video and shows it as soon as it loads. load checks SDK init, then starts
 * a RewardVideoLoader with an adapter created for that load. When the ad loads, the adapter
 * reports success, attaches click and completion listeners that read its own fields, and calls
 * showAd. A close or an error clears the adapter's callback and bean, which silences every later
 * forward, including those from the nested listeners.
 */
package com.garverix.component.ad.api.reward;

import android.app.Activity;

import com.meishu.sdk.core.ad.reward.RewardAdMediaListener;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.reward.RewardVideoAdListener;
import com.meishu.sdk.core.ad.reward.RewardVideoLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.garverix.component.ad.meishu.MeishuAdHelper;
import com.garverix.component.ad.reward.IRewardAdCallback;
import com.garverix.component.ad.reward.IRewardAdLoader;
import com.garverix.component.ad.reward.RewardAdBean;

/**
 * 描述：美数视频广告类型
 */
public class MeishuRewardLoader implements IRewardAdLoader {

    @Override
    public String getName() {
        return MeishuAdHelper.getName();
    }

    @Override
    public boolean isHold(RewardAdBean bean) {
        return MeishuAdHelper.isHold(bean);
    }

    @Override
    public void load(final Activity activity, final RewardAdBean bean, final IRewardAdCallback callback) {
        if (!MeishuAdHelper.init(activity)) {
            callback.onFail(this, bean, IRewardAdCallback.CODE_FAIL_INIT, "美数广告 sdk 初始化失败。");
            return;
        }
        // A new adapter per call keeps each load's callback and bean separate, and loading begins
        // immediately.
        new RewardVideoLoader(activity, bean.adSenseId, new CallbackAdapter(this, bean, callback)).loadAd();
    }

    /**
     * Static, so the owning loader is passed in and stored explicitly for the callback calls.
     */
    private static class CallbackAdapter implements RewardVideoAdListener {
        private final MeishuRewardLoader loader;
        private IRewardAdCallback callback;
        private RewardAdBean      bean;

        CallbackAdapter(MeishuRewardLoader loader, RewardAdBean bean, IRewardAdCallback callback) {
            this.loader = loader;
            this.callback = callback;
            this.bean = bean;
        }

        /**
         * Reward and cache events are not forwarded; completion is reported through the media
         * listener set in onAdLoaded.
         */
        @Override
        public void onReward() {
        }

        @Override
        public void onAdExposure() {
            if (callback != null && bean != null) {
                callback.onShow(loader, bean);
            }
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onAdClosed() {
            if (callback != null && bean != null) {
                callback.onClose(loader, bean);
                callback = null;
                bean = null;
            }
        }

        @Override
        public void onAdError() {
            if (callback != null && bean != null) {
                callback.onFail(loader, bean, IRewardAdCallback.CODE_FAIL_VIDEO_ERROR, "视频错误");
                callback = null;
                bean = null;
            }
        }

        @Override
        public void onAdLoaded(RewardVideoAd ad) {
            // If the adapter was already cleared by a close or an error, the loaded ad is neither
            // reported nor shown.
            if (callback != null && bean != null) {
                callback.onLoadSuccess(loader, bean);

                // These listeners read the adapter's fields when an event arrives, so clearing
                // them in onAdClosed or onAdError turns these forwards off too.
                ad.setInteractionListener(new InteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (callback != null && bean != null) {
                            callback.onClick(loader, bean);
                        }
                    }
                });
                ad.setMediaListener(new RewardAdMediaListener() {
                    @Override
                    public void onVideoCompleted() {
                        if (callback != null && bean != null) {
                            // Each completion event is forwarded as it comes; there is no
                            // once-only flag here.
                            callback.onPlayCompletion(loader, bean);
                        }
                    }
                });
                // Shown only after both listeners are attached, so clicks and completion from this
                // playback are caught.
                ad.showAd();
            }
        }
    }


}
