/*
 * Loads and shows rewarded video ads through the ad SDK. Each loader keeps one RewardVideoAD and
 * one CallbackAdapter, created on the first load and reused afterwards. load stores the current
 * bean and callback in the adapter, which either shows an ad that finished loading while nobody
 * was waiting or starts a new load. SDK events go to the current callback. Close and error detach
 * it, and close also starts a preload of the next ad.
 */
package com.garverix.component.ad.tencent;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.garverix.component.ad.reward.IRewardAdCallback;
import com.garverix.component.ad.reward.IRewardAdLoader;
import com.garverix.component.ad.reward.RewardAdBean;

/**
 * @description: <p> 腾讯广告_激励广告
 */
public class TencentRewardAdLoader implements IRewardAdLoader {
    private RewardVideoAD videoAd;
    private CallbackAdapter adapter;

    @Override
    public String getName() {
        return TencentAdHelper.getName();
    }

    @Override
    public boolean isHold(RewardAdBean bean) {
        return TencentAdHelper.isHold(bean);
    }

    @Override
    public void load(Activity activity, RewardAdBean bean, IRewardAdCallback callback) {
        if (!TencentAdHelper.init(activity)) {
            callback.onFail(this, bean, IRewardAdCallback.CODE_FAIL_INIT, "腾讯广告 sdk 初始化失败。");
            return;
        }
        // Created only once, so later loads keep the ad unit id of the first bean.
        if (videoAd == null) {
            adapter = new CallbackAdapter(this);
            videoAd = new RewardVideoAD(activity.getApplicationContext(), bean.adSenseId, adapter);
        }
        adapter.set(bean, callback);
    }

    private class CallbackAdapter implements RewardVideoADListener {
        private TencentRewardAdLoader loader;
        private RewardAdBean bean;
        private IRewardAdCallback callback;
        /**
         * Set when an ad finished loading with no caller attached, such as the preload started in
         * onADClose; the next set then shows it at once.
         */
        private volatile boolean reload;

        CallbackAdapter(TencentRewardAdLoader loader) {
            this.loader = loader;
        }

        void set(RewardAdBean bean, IRewardAdCallback callback) {
            this.bean = bean;
            this.callback = callback;
            if (reload) {
                reload = false;
                callback.onLoadSuccess(loader, bean);
                videoAd.showAD();
            } else {
                videoAd.loadAD();
            }
        }

        @Override
        public void onADLoad() {
            if (null != callback && null != bean) {
                callback.onLoadSuccess(loader, bean);
                videoAd.showAD();
            } else {
                reload = true;
            }
        }

        @Override
        public void onADClick() {
            if (null != callback && null != bean) {
                callback.onClick(loader, bean);
            }
        }

        @Override
        public void onVideoComplete() {
            if (null != callback && null != bean) {
                callback.onPlayCompletion(loader, bean);
            }
        }

        @Override
        public void onADClose() {
            if (null != callback && null != bean) {
                callback.onClose(loader, bean);
                // The callback is detached before loadAD, so the onADLoad for this preload finds
                // no callback and sets reload instead of showing the ad.
                callback = null;
                bean = null;
                videoAd.loadAD();
            }
        }

        @Override
        public void onError(AdError adError) {
            if (null != callback && null != bean) {
                callback.onFail(loader, bean, adError.getErrorCode(), adError.getErrorMsg());
                // There is no preload after an error, so the next set calls loadAD itself.
                callback = null;
                bean = null;
            }
        }

        @Override
        public void onADExpose() {
            // Exposure, not onADShow, is what reports onShow. onADShow, onReward and onVideoCached
            // are ignored.
            if (null != callback && null != bean) {
                callback.onShow(loader, bean);
            }
        }

        @Override
        public void onADShow() {
        }

        @Override
        public void onReward() {
        }

        @Override
        public void onVideoCached() {
        }
    }
}
