/*
 * Wraps a view ad callback and logs analytics for each failure, show, click and close, then
 * forwards the call through the superclass. The container View is passed on unchanged. Show, click
 * and close ids also include senseId, in the form "ad_" + senseId + "_" + action + "_" + bizId.
 * For example, senseId "feed" and bizId "home" give "ad_feed_view_home" on show.
 */
package com.ixnolia.qjs.ad;

import android.os.Bundle;
import android.view.View;

import com.garverix.component.ad.view.Callback;
import com.garverix.component.ad.view.CallbackWrapper;
import com.garverix.component.ad.view.ViewAdBean;
import com.garverix.component.analytics.AnalyticsHelper;

public class ViewAdAnalyticsCallback extends CallbackWrapper {
    private final String bizId;
    private final String senseId;

    /**
     * senseId comes first and bizId second, the reverse of the order in the id string, so swapping
     * the arguments swaps the two parts of the id.
     */
    public ViewAdAnalyticsCallback(String senseId, String bizId, Callback callback) {
        super(callback);
        this.bizId = bizId;
        this.senseId = senseId;
    }

    @Override
    public void onOnceFail(ViewAdBean viewAdBeans, int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("message", message);
        bundle.putString("adName", viewAdBeans.adName);
        bundle.putString("adSenseId", viewAdBeans.adSenseId);
        AnalyticsHelper.event("view_ad_once_fail", bundle);
        super.onOnceFail(viewAdBeans, code, message);
    }

    @Override
    public void onFail(ViewAdBean viewAdBeans, int code, String message) {
        AnalyticsHelper.event("view_ad_fail");
        super.onFail(viewAdBeans, code, message);
    }

    @Override
    public void onShow(ViewAdBean viewAdBeans, View container) {
        Bundle bundle = new Bundle();
        bundle.putString("api_eventId", "ad_" + senseId + "_view_" + this.bizId);
        bundle.putString("adName", viewAdBeans.adName);
        bundle.putString("adSenseId", viewAdBeans.adSenseId);
        AnalyticsHelper.event("view_ad_show", bundle);
        super.onShow(viewAdBeans, container);
    }

    @Override
    public void onClick(ViewAdBean viewAdBeans, View container) {
        Bundle bundle = new Bundle();
        bundle.putString("api_eventId", "ad_" + senseId + "_click_" + this.bizId);
        bundle.putString("adName", viewAdBeans.adName);
        bundle.putString("adSenseId", viewAdBeans.adSenseId);
        AnalyticsHelper.event("view_ad_click", bundle);
        super.onClick(viewAdBeans, container);
    }

    @Override
    public void onClose(ViewAdBean viewAdBeans, View container) {
        Bundle bundle = new Bundle();
        bundle.putString("api_eventId", "ad_" + senseId + "_close_" + this.bizId);
        bundle.putString("adName", viewAdBeans.adName);
        bundle.putString("adSenseId", viewAdBeans.adSenseId);
        AnalyticsHelper.event("view_ad_close", bundle);
        super.onClose(viewAdBeans, container);
    }
}
