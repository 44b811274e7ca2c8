/*
 * Loads an API reward video and plays it as soon as it arrives. load checks SDK init, requests an
 * ad sized to the screen in pixels, and on arrival reports success, attaches a per-load adapter
 * and shows the ad in the activity. The adapter forwards player events to the caller's callback.
 * It stops forwarding after a close or a video error by clearing its references, and it reports
 * completion at most once, whether the completion comes from the player or from a passed reward
 * check.
 */
package com.garverix.component.ad.api.reward;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.garverix.component.ad.api.ApiAdHelper;
import com.garverix.component.ad.api.sdk.core.QZAdNative;
import com.garverix.component.ad.api.sdk.core.app.AdParam;
import com.garverix.component.ad.api.sdk.core.app.QZAdSdk;
import com.garverix.component.ad.api.sdk.core.reward.QZRewardVideoAd;
import com.garverix.component.ad.reward.IRewardAdCallback;
import com.garverix.component.ad.reward.IRewardAdLoader;
import com.garverix.component.ad.reward.RewardAdBean;

/**
 * 描述：API 广告支持的激励视频广告类型
 */
public class AdRewardLoader implements IRewardAdLoader {

    @Override
    public String getName() {
        return ApiAdHelper.getName();
    }

    @Override
    public boolean isHold(RewardAdBean bean) {
        return ApiAdHelper.isHold(bean);
    }

    @Override
    public void load(final Activity activity, final RewardAdBean bean, final IRewardAdCallback callback) {
        if (!ApiAdHelper.init(activity)) {
            callback.onFail(this, bean, IRewardAdCallback.CODE_FAIL_INIT, "API 广告 sdk 初始化失败。");
            return;
        }

        // The display's pixel width and height are the accepted image size, so the ad is requested
        // at full-screen size.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        AdParam adParam = new AdParam.Builder()
                .setCodeId(bean.adSenseId)
                .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels)
                .build();

        // The native loader gets the application context; only the final show call uses the
        // activity itself.
        QZAdSdk.INSTANCE.getAdManager()
                .createAdNative(activity.getApplicationContext())
                .loadRewardVideoAd(adParam, new QZAdNative.RewardVideoAdListener() {

                    @Override
                    public void onError(int code, String msg) {
                        callback.onFail(AdRewardLoader.this, bean, code, msg);
                    }

                    @Override
                    public void onRewardVideoCached() {
                    }

                    @Override
                    public void onRewardVideoAdLoad(QZRewardVideoAd ad) {
                        // A null ad is reported as a failure with code -1 and no message, and
                        // nothing is shown.
                        if (ad == null) {
                            callback.onFail(AdRewardLoader.this, bean, -1, null);
                            return;
                        }
                        callback.onLoadSuccess(AdRewardLoader.this, bean);
                        // A fresh adapter per load keeps the cleared references and the completed
                        // flag tied to this single playback.
                        ad.setRewardAdInteractionListener(new CallbackAdapter(AdRewardLoader.this, bean, callback));
                        ad.showRewardVideoAd(activity);
                    }
                });
    }


    /**
     * Turns SDK reward-video events into IRewardAdCallback calls; a null callback or bean means
     * the ad has ended and later events are dropped.
     */
    private class CallbackAdapter implements QZRewardVideoAd.RewardAdInteractionListener {
        private final AdRewardLoader   loader;
        private       IRewardAdCallback callback;
        private RewardAdBean bean;
        /**
         * Set by the first completion report so a second one (player end plus verified reward) is
         * ignored.
         */
        private boolean completed;

        CallbackAdapter(AdRewardLoader loader, RewardAdBean bean, IRewardAdCallback callback) {
            this.loader = loader;
            this.callback = callback;
            this.bean = bean;
        }

        @Override
        public void onAdShow() {
            if (callback != null && bean != null) {
                callback.onShow(loader, bean);
            }
        }

        @Override
        public void onAdVideoBarClick() {
            if (callback != null && bean != null) {
                callback.onClick(loader, bean);
            }
        }

        @Override
        public void onAdClose() {
            if (callback != null && bean != null) {
                callback.onClose(loader, bean);
                // Clearing both after close turns every later event from this ad into a no-op.
                callback = null;
                bean = null;
            }
        }

        @Override
        public void onVideoComplete() {
            if (!completed && callback != null && bean != null) {
                completed = true;
                callback.onPlayCompletion(loader, bean);
            }
        }

        @Override
        public void onVideoError() {
            if (callback != null && bean != null) {
                callback.onFail(loader, bean, IRewardAdCallback.CODE_FAIL_VIDEO_ERROR, "视频错误");
                // A video error ends the ad the same way close does, so no close is forwarded
                // after it.
                callback = null;
                bean = null;
            }
        }

        @Override
        public void onRewardVerify(boolean b, int i, String s) {
            // A passed reward check counts as completion through the same once-only path; the
            // amount and name arguments are ignored.
            if (b) {
                onVideoComplete();
            }
        }

        @Override
        public void onSkippedVideo() {
           // A skip leaves the references in place, so a later close is still forwarded.
           if (callback != null && bean != null){
               callback.onSkip(loader, bean);
           }
        }

    }
}
