/*
 * Wraps a rewarded-video callback and logs an analytics event for each failure, load success,
 * click, play completion and close, then forwards the call through the superclass. Except for the
 * failure events, each event carries an api_eventId of the form "ad_rv_" + action + "_" + bizId,
 * with the ad's name and sense id. For example, bizId "home" gives "ad_rv_played_home" when
 * playback completes.
 */
package com.ixnolia.qjs.ad;

import android.os.Bundle;

import com.garverix.component.ad.reward.Callback;
import com.garverix.component.ad.reward.CallbackWrapper;
import com.garverix.component.ad.reward.RewardAdBean;
import com.garverix.component.analytics.AnalyticsHelper;

public class RewardAdAnalyticsCallback extends CallbackWrapper {
    private final String bizId;

    public RewardAdAnalyticsCallback(String bizId, Callback callback) {
        super(callback);
        this.bizId = bizId;
    }

    @Override
    public void onOnceFail(RewardAdBean adBanners, int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("message", message);
        bundle.putString("adName", adBanners.adName);
        bundle.putString("adSenseId", adBanners.adSenseId);
        AnalyticsHelper.event("reward_ad_once_fail", bundle);
        super.onOnceFail(adBanners, code, message);
    }

    @Override
    public void onFail(RewardAdBean adBanners, int code, String message) {
        AnalyticsHelper.event("reward_ad_fail");
        super.onFail(adBanners, code, message);
    }

    @Override
    public void onLoadSuccess(RewardAdBean rewardAdBean) {
        Bundle bundle = new Bundle();
        bundle.putString("api_eventId", "ad_rv_view_" + this.bizId);
        bundle.putString("adName", rewardAdBean.adName);
        bundle.putString("adSenseId", rewardAdBean.adSenseId);
        AnalyticsHelper.event("reward_ad_load_success", bundle);
        super.onLoadSuccess(rewardAdBean);
    }

    @Override
    public void onClick(RewardAdBean rewardAdBean) {
        Bundle bundle = new Bundle();
        bundle.putString("api_eventId", "ad_rv_click_" + this.bizId);
        bundle.putString("adName", rewardAdBean.adName);
        bundle.putString("adSenseId", rewardAdBean.adSenseId);
        AnalyticsHelper.event("reward_ad_click", bundle);
        super.onClick(rewardAdBean);
    }

    @Override
    public void onPlayCompletion(RewardAdBean rewardAdBean) {
        Bundle bundle = new Bundle();
        bundle.putString("api_eventId", "ad_rv_played_" + this.bizId);
        bundle.putString("adName", rewardAdBean.adName);
        bundle.putString("adSenseId", rewardAdBean.adSenseId);
        AnalyticsHelper.event("reward_ad_played", bundle);
        super.onPlayCompletion(rewardAdBean);
    }

    @Override
    public void onClose(RewardAdBean rewardAdBean) {
        Bundle bundle = new Bundle();
        bundle.putString("api_eventId", "ad_rv_close_" + this.bizId);
        bundle.putString("adName", rewardAdBean.adName);
        bundle.putString("adSenseId", rewardAdBean.adSenseId);
        AnalyticsHelper.event("reward_ad_close", bundle);
        super.onClose(rewardAdBean);
    }
}
