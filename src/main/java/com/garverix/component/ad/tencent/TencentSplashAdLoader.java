/*
 * Shows a splash ad through the ad SDK inside the given FrameLayout. load initialises the SDK,
 * inflates the skip view and passes it with the container to a new SplashAD, whose listener turns
 * SDK events into ISplashAdCallback calls. countdown writes the remaining time into the skip
 * view's text. finish sets a flag that silences every later listener event. pause and resume do
 * nothing.
 */
package com.garverix.component.ad.tencent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.garverix.component.ad.splash.ISplashAdCallback;
import com.garverix.component.ad.splash.ISplashAdLoader;
import com.garverix.component.ad.splash.SplashAdBean;

/**
 * @description: <p> 腾讯广告_开屏广告
 */
public class TencentSplashAdLoader implements ISplashAdLoader {

    private TextView textView;
    private View skipGroup;

    /**
     * Never reset once true, so a loader used again after finish forwards no further events.
     */
    private boolean finish;

    @Override
    public String getName() {
        return "Tencent";
    }

    @Override
    public boolean isHold(SplashAdBean bean) {
        return TencentAdHelper.isHold(bean);
    }

    @Override
    public void load(Activity activity, SplashAdBean bean, FrameLayout group, ISplashAdCallback callback) {
        if (!TencentAdHelper.init(activity)) {
            callback.onFail(this, bean, ISplashAdCallback.CODE_FAIL_INIT, "腾讯广告 sdk 初始化失败。");
            return;
        }
        // Inflated without attaching; it joins the group only when the ad is presented.
        skipGroup = LayoutInflater.from(activity).inflate(R.layout.ad_splash_skip, group, false);
        textView = skipGroup.findViewById(R.id.text);

        new SplashAD(activity, skipGroup, bean.adSenseId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (finish) {
                    return;
                }
                // Dismissal from the SDK reaches the callback as onSkipClick.
                callback.onSkipClick(TencentSplashAdLoader.this, bean);
            }

            @Override
            public void onNoAD(AdError adError) {
                if (finish) {
                    return;
                }
                callback.onFail(TencentSplashAdLoader.this, bean, adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                if (finish) {
                    return;
                }
                // The order is load success, then the skip view is added to the group, then
                // onShow.
                callback.onLoadSuccess(TencentSplashAdLoader.this, bean);
                group.addView(skipGroup);
                callback.onShow(TencentSplashAdLoader.this, bean);
            }

            @Override
            public void onADClicked() {
                if (finish) {
                    return;
                }
                callback.onAdClick(TencentSplashAdLoader.this, bean);
            }

            // Ticks are ignored; the visible countdown comes only from calls to countdown.
            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long l) {
            }
        }, 5000).fetchAndShowIn(group);
    }

    @Override
    public void countdown(int time) {
        // load must run first, because textView is set there; time fills the wait-time format
        // string.
        textView.setText(textView.getContext().getString(R.string.ad_splash_wait_time_format, time));
    }

    @Override
    public void pause(Activity activity, SplashAdBean bean) {
    }

    @Override
    public void resume(Activity activity, SplashAdBean bean) {
    }

    @Override
    public void finish(Activity activity, SplashAdBean bean) {
        finish = true;
    }
}
