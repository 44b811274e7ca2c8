/*
 * Loads and shows Baidu reward videos, reusing one RewardVideoAd and one listener adapter across
 * load calls. Each load registers the current bean and callback on the adapter. The adapter then
 * either shows a video that already finished downloading or starts a new fetch. SDK events reach a
 * caller only while one is registered. Closing a video unregisters the caller and prefetches the
 * next video, so a later load can show it at once.
 */
package com.garverix.component.ad.baidu;

import android.app.Activity;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.garverix.component.ad.reward.IRewardAdCallback;
import com.garverix.component.ad.reward.IRewardAdLoader;
import com.garverix.component.ad.reward.RewardAdBean;

public class BaiduRewardLoader implements IRewardAdLoader {

    /**
     * Created on the first successful load with that call's adSenseId and application context.
     * Later loads reuse it even if their adSenseId differs.
     */
    private RewardVideoAd videoAd;
    private CallbackAdapter adapter;

    @Override
    public String getName() {
        return BaiduAdHelper.getName();
    }

    @Override
    public boolean isHold(RewardAdBean ad) {
        return BaiduAdHelper.isHold(ad);
    }

    @Override
    public void load(Activity activity, RewardAdBean bean, IRewardAdCallback callback) {
        if (!BaiduAdHelper.init(activity)) {
            callback.onFail(this, bean, IRewardAdCallback.CODE_FAIL_INIT, "百度广告 sdk 初始化失败。");
            return;
        }
        if (videoAd == null) {
            adapter = new CallbackAdapter(this);
            videoAd = new RewardVideoAd(activity.getApplicationContext(), bean.adSenseId, adapter);
        }
        // Replaces any earlier caller, which then stops receiving events.
        adapter.set(bean, callback);
    }

    class CallbackAdapter implements RewardVideoAd.RewardVideoAdListener {

        private BaiduRewardLoader loader;
        private RewardAdBean bean;
        private IRewardAdCallback callback;

        /**
         * Set when a download finishes while no caller is registered, and consumed by the next
         * set.
         */
        private boolean reload;

        CallbackAdapter(BaiduRewardLoader loader) {
            this.loader = loader;
        }

        void set(RewardAdBean bean, IRewardAdCallback callback) {
            this.bean = bean;
            this.callback = callback;
            // A video that finished downloading while no caller waited is reported as loaded and
            // shown as soon as the next caller registers. Otherwise a video is fetched, and
            // onVideoDownloadSuccess shows it.
            if (reload) {
                reload = false;
                callback.onLoadSuccess(loader, bean);
                loader.videoAd.show();
            } else {
                loader.videoAd.load();
            }
        }

        @Override
        public void onAdShow() {
            if (callback != null && bean != null) {
                callback.onShow(loader, bean);
            }
        }

        @Override
        public void onAdClick() {
            if (callback != null && bean != null) {
                callback.onClick(loader, bean);
            }
        }

        /**
         * The caller is cleared before the prefetch starts, so that download's success only sets
         * reload. For example, after a close the next video downloads, reload becomes true, and
         * the next load shows it without fetching.
         */
        @Override
        public void onAdClose(float playScale) {
            if (callback != null && bean != null) {
                callback.onClose(loader, bean);
                callback = null;
                bean = null;
                loader.videoAd.load();
            }
        }

        /**
         * The caller is cleared, but no prefetch starts, so the next load fetches again.
         */
        @Override
        public void onAdFailed(String reason) {
            if (callback != null && bean != null) {
                callback.onFail(loader, bean, -6, reason);
                callback = null;
                bean = null;
            }
        }

        @Override
        public void playCompletion() {
            if (callback != null && bean != null) {
                callback.onPlayCompletion(loader, bean);
            }
        }

        /**
         * With no caller, the download is remembered rather than shown.
         */
        @Override
        public void onVideoDownloadSuccess() {
            if (!(callback != null && bean != null)) {
                reload = true;
            } else {
                callback.onLoadSuccess(loader, bean);
                loader.videoAd.show();
            }
        }

        /**
         * A download failure leaves the caller registered, so later SDK events still reach it.
         */
        @Override
        public void onVideoDownloadFailed() {
            if (callback != null && bean != null) {
                callback.onFail(loader, bean, IRewardAdCallback.CODE_FAIL_VIDEO_ERROR, "视频下载失败");
            }
        }

    }

}
