/*
 * Wraps a banner ad callback and logs an analytics event for each failure, show, click and close,
 * then forwards the same call through the superclass. Show, click and close events carry an
 * api_eventId made of a fixed prefix plus bizId, together with the ad's name and sense id. For
 * example, bizId "home" gives "ad_ba_click_home" on a click. A null bizId gives the id
 * "ad_ba_click_null".
 */
package com.ixnolia.qjs.ad;

import android.os.Bundle;

import com.garverix.component.ad.banner.BannerAdBean;
import com.garverix.component.ad.banner.Callback;
import com.garverix.component.ad.banner.CallbackWrapper;
import com.garverix.component.analytics.AnalyticsHelper;

public class BannerAdAnalyticsCallback extends CallbackWrapper {
    private final String bizId;

    public BannerAdAnalyticsCallback(String bizId, Callback callback) {
        super(callback);

        this.bizId = bizId;
    }

    @Override
    public void onOnceFail(BannerAdBean adBanners, int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("message", message);
        bundle.putString("adName", adBanners.adName);
        bundle.putString("adSenseId", adBanners.adSenseId);
        AnalyticsHelper.event("banner_ad_once_fail", bundle);
        super.onOnceFail(adBanners, code, message);
    }

    @Override
    public void onFail(BannerAdBean adBanners, int code, String message) {
        AnalyticsHelper.event("banner_ad_fail");
        super.onFail(adBanners, code, message);
    }

    @Override
    public void onShow(BannerAdBean bannerAdBean) {
        Bundle bundle = new Bundle();
        // The action word in the id (view, click or close) separates the three banner events that
        // share the same ad fields.
        bundle.putString("api_eventId", "ad_ba_view_" + this.bizId);
        bundle.putString("adName", bannerAdBean.adName);
        bundle.putString("adSenseId", bannerAdBean.adSenseId);
        AnalyticsHelper.event("banner_ad_show", bundle);
        super.onShow(bannerAdBean);
    }

    @Override
    public void onClick(BannerAdBean bannerAdBean) {
        Bundle bundle = new Bundle();
        bundle.putString("api_eventId", "ad_ba_click_" + this.bizId);
        bundle.putString("adName", bannerAdBean.adName);
        bundle.putString("adSenseId", bannerAdBean.adSenseId);
        AnalyticsHelper.event("banner_ad_click", bundle);
        super.onClick(bannerAdBean);
    }

    @Override
    public void onClose(BannerAdBean bannerAdBean) {
        Bundle bundle = new Bundle();
        bundle.putString("api_eventId", "ad_ba_close_" + this.bizId);
        bundle.putString("adName", bannerAdBean.adName);
        bundle.putString("adSenseId", bannerAdBean.adSenseId);
        AnalyticsHelper.event("banner_ad_close", bundle);
        super.onClose(bannerAdBean);
    }
}
