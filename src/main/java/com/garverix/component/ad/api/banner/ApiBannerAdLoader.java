/*
 * Loads one banner through the API ad SDK. load waits for the group's layout, then request sets up
 * the SDK, asks for view ads of the bean's adsense id at a size taken from the group's width, and
 * renders the first ad returned. Load success is reported when ads arrive, before rendering. The
 * rendered view then replaces whatever the group held, and show, click, close and render failure
 * go to the same callback with this loader and bean.
 */
package com.garverix.component.ad.api.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.garverix.component.ad.api.ApiAdHelper;
import com.garverix.component.ad.api.sdk.core.QZAdNative;
import com.garverix.component.ad.api.sdk.core.app.AdParam;
import com.garverix.component.ad.api.sdk.core.app.QZAdSdk;
import com.garverix.component.ad.api.sdk.core.view.QZViewAd;
import com.garverix.component.ad.banner.BannerAdBean;
import com.garverix.component.ad.banner.IBannerAdCallback;
import com.garverix.component.ad.banner.IBannerAdLoader;

import java.util.List;

/**
 * Banner ads of the API ad SDK: one view ad of the banner's adsense id, shown in the group across
 * its width.
 */
public class ApiBannerAdLoader implements IBannerAdLoader {

    @Override
    public String getName() {
        return ApiAdHelper.getName();
    }

    @Override
    public boolean isHold(BannerAdBean bean) {
        return ApiAdHelper.isHold(bean);
    }

    @Override
    public void load(final Activity activity, final ViewGroup group, final BannerAdBean bean, final IBannerAdCallback callback) {
        // The banner is sized to the container's width, which is known once the container is laid out.
        group.post(() -> request(activity, group, bean, callback));
    }

    private void request(Activity activity, final ViewGroup group, final BannerAdBean bean, final IBannerAdCallback callback) {
        // A false result stops before any SDK call and reports CODE_FAIL_INIT.
        if (!ApiAdHelper.init(activity)) {
            callback.onFail(this, bean, IBannerAdCallback.CODE_FAIL_INIT, "API 广告 sdk 初始化失败。");
            return;
        }
        // For a 1001-pixel-wide group the size asked is 1001 by 375, since 1001 * 3 / 8 truncates;
        // a group still at zero width asks for 0 by 0.
        QZAdSdk.INSTANCE.getAdManager()
                .createAdNative(activity)
                .loadViewAd(new AdParam.Builder()
                        .setCodeId(bean.adSenseId)
                        // In pixels, as the other loaders ask: an 8:3 banner across the container.
                        .setImageAcceptedSize(group.getWidth(), group.getWidth() * 3 / 8)
                        .build(), new QZAdNative.ViewAdListener() {
                    @Override
                    public void onViewAdLoad(List<? extends QZViewAd> ads) {
                        // An empty list goes through this listener's own onError, so the caller
                        // gets the same onFail path as an SDK error.
                        if (ads.isEmpty()) {
                            onError(IBannerAdCallback.CODE_FAIL_SDK_FAIL, "没有广告数据");
                            return;
                        }
                        // Success comes before rendering, so a later render failure brings onFail
                        // for a bean that already had onLoadSuccess.
                        callback.onLoadSuccess(ApiBannerAdLoader.this, bean);
                        // Only the first ad is used; any others are dropped.
                        QZViewAd ad = ads.get(0);
                        // The listener is attached before render so the render result and later
                        // events reach it.
                        ad.setViewAdInteractionListener(new QZViewAd.ViewAdInteractionListener() {
                            @Override
                            public void onRenderSuccess(View view) {
                                // Clearing first leaves the new view as the only child, replacing
                                // an earlier banner.
                                group.removeAllViews();
                                group.addView(view);
                            }

                            @Override
                            public void onRenderFail() {
                                callback.onFail(ApiBannerAdLoader.this, bean, IBannerAdCallback.CODE_FAIL_SDK_FAIL, "渲染失败");
                            }

                            @Override
                            public void onAdShow(View view) {
                                callback.onShow(ApiBannerAdLoader.this, bean);
                            }

                            @Override
                            public void onAdClick(View view) {
                                callback.onClick(ApiBannerAdLoader.this, bean);
                            }

                            @Override
                            public void onAdClose() {
                                callback.onClose(ApiBannerAdLoader.this, bean);
                            }
                        });
                        ad.render();
                    }

                    @Override
                    public void onError(int code, String message) {
                        callback.onFail(ApiBannerAdLoader.this, bean, code, message);
                    }
                });
    }

    @Override
    public void remove(Activity activity, ViewGroup group) {
        // The loader keeps no reference to the SDK ad, so only the views are dropped.
        group.removeAllViews();
    }

    /**
     * Empty because the loader has no fields to free.
     */
    @Override
    public void destroy(Activity activity) {
    }
}
