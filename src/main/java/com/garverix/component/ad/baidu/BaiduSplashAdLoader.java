/*
 * Shows a Baidu splash ad inside the caller's layout, where the SplashAd draws itself. Its
 * listener forwards events to the ISplashAdCallback until finish sets the flag. Presentation
 * reports both load success and show, and dismissal is reported as a skip click.
 */
package com.garverix.component.ad.baidu;

import android.app.Activity;
import android.widget.FrameLayout;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.garverix.component.ad.splash.ISplashAdCallback;
import com.garverix.component.ad.splash.ISplashAdLoader;
import com.garverix.component.ad.splash.SplashAdBean;

public class BaiduSplashAdLoader implements ISplashAdLoader {

    /**
     * This flag is never cleared, so an instance reports events for a single splash only.
     */
    private boolean finish;

    @Override
    public String getName() {
        return BaiduAdHelper.getName();
    }

    @Override
    public boolean isHold(SplashAdBean ad) {
        return BaiduAdHelper.isHold(ad);
    }

    @Override
    public void load(Activity activity, final SplashAdBean ad, final FrameLayout layout, final ISplashAdCallback callback) {
        if (!BaiduAdHelper.init(activity)) {
            callback.onFail(this, ad, ISplashAdCallback.CODE_FAIL_INIT, "百度广告 sdk 初始化失败。");
            return;
        }
        // The SplashAd is not stored and nothing else is called on it, so the request starts from
        // its constructor.
        new SplashAd(activity, layout, new SplashAdListener() {

            @Override
            public void onAdPresent() {
                if (finish) {
                    return;
                }
                // Load success always comes before show, since the SDK signals only one
                // presentation event.
                callback.onLoadSuccess(BaiduSplashAdLoader.this, ad);
                callback.onShow(BaiduSplashAdLoader.this, ad);
            }

            @Override
            public void onAdDismissed() {
                if (finish) {
                    return;
                }
                // Every dismissal is reported as a skip, whatever ended the ad.
                callback.onSkipClick(BaiduSplashAdLoader.this, ad);
            }

            @Override
            public void onAdFailed(String reason) {
                if (finish) {
                    return;
                }
                callback.onFail(BaiduSplashAdLoader.this, ad, -6, reason);
            }

            @Override
            public void onAdClick() {
                if (finish) {
                    return;
                }
                callback.onAdClick(BaiduSplashAdLoader.this, ad);
            }

        }, ad.adSenseId, true);
    }

    @Override
    public void countdown(int seconds) {
        // 百度自带计时
    }

    @Override
    public void pause(Activity activity, SplashAdBean ad) {

    }

    @Override
    public void resume(Activity activity, SplashAdBean ad) {

    }

    @Override
    public void finish(Activity activity, SplashAdBean ad) {
        finish = true;
    }

}
