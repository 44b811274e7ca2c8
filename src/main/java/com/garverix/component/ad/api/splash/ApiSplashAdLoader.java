/*
 * Loads a splash ad through the API ad SDK into the caller's FrameLayout and forwards SDK events
 * to an ISplashAdCallback. load first initialises the helper, inflates a skip view and requests an
 * ad sized to the screen. When the ad loads, the group's contents are replaced by the ad view with
 * the skip view on top. After finish is called, one shared flag silences every later event,
 * including skip clicks. countdown writes into the skip view, so it needs load to have passed
 * initialisation first.
 */
package com.garverix.component.ad.api.splash;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garverix.component.ad.api.ApiAdHelper;
import com.garverix.component.ad.api.R;
import com.garverix.component.ad.api.sdk.core.QZAdNative;
import com.garverix.component.ad.api.sdk.core.app.AdParam;
import com.garverix.component.ad.api.sdk.core.app.QZAdSdk;
import com.garverix.component.ad.api.sdk.core.splash.QZSplashAd;
import com.garverix.component.ad.splash.ISplashAdCallback;
import com.garverix.component.ad.splash.ISplashAdLoader;
import com.garverix.component.ad.splash.SplashAdBean;

public class ApiSplashAdLoader implements ISplashAdLoader {

    /**
     * This flag is never cleared, so an instance reports events for a single splash only.
     */
    private boolean finish;

    @Override
    public String getName() {
        return ApiAdHelper.getName();
    }

    @Override
    public boolean isHold(SplashAdBean ad) {
        return ApiAdHelper.isHold(ad);
    }

    /**
     * Both views are created in load. They stay null if initialisation fails or load was never
     * called, and countdown then has nothing to write to.
     */
    private View skipGroup;
    private TextView textView;

    @Override
    public void load(Activity activity, final SplashAdBean ad, final FrameLayout group, final ISplashAdCallback callback) {
        // On failure the caller gets CODE_FAIL_INIT, and no views or requests are made.
        if (!ApiAdHelper.init(activity)) {
            callback.onFail(this, ad, ISplashAdCallback.CODE_FAIL_INIT, "API 广告 sdk 初始化失败。");
            return;
        }
        // The skip view is inflated without attaching it, so it only appears once an ad has
        // loaded.
        skipGroup = LayoutInflater.from(activity).inflate(R.layout.ad_splash_skip, group, false);
        textView = skipGroup.findViewById(R.id.text);
        QZAdNative adNative = QZAdSdk.INSTANCE.getAdManager().createAdNative(activity.getApplicationContext());
        // The requested image size is the full screen in pixels, for example 1080 x 1920 on such a
        // display.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        adNative.loadSplashAd(
                new AdParam.Builder().setCodeId(ad.adSenseId).setImageAcceptedSize(dm.widthPixels, dm.heightPixels).build(),
                new QZAdNative.SplashAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        if (finish) {
                            return;
                        }
                        callback.onFail(ApiSplashAdLoader.this, ad, code, message);
                    }

                    @Override
                    public void onTimeout() {
                        if (finish) {
                            return;
                        }
                        callback.onFail(ApiSplashAdLoader.this, ad, ISplashAdCallback.CODE_FAIL_TIME_OUT, null);
                    }

                    @Override
                    public void onSplashAdLoad(QZSplashAd splashAd) {
                        if (finish) {
                            return;
                        }
                        // A null ad counts as a failure with code -1.
                        if (splashAd == null) {
                            callback.onFail(ApiSplashAdLoader.this, ad, -1, null);
                            return;
                        }
                        // Load success is reported before the interaction listener is attached and
                        // before the view is added.
                        callback.onLoadSuccess(ApiSplashAdLoader.this, ad);
                        splashAd.setSplashInteractionListener(new QZSplashAd.AdInteractionListener() {

                            @Override
                            public void onAdClicked(View view, int type) {
                                if (finish) {
                                    return;
                                }
                                callback.onAdClick(ApiSplashAdLoader.this, ad);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                if (finish) {
                                    return;
                                }
                                callback.onShow(ApiSplashAdLoader.this, ad);
                            }

                            @Override
                            public void onAdSkip() {
                                if (finish) {
                                    return;
                                }
                                callback.onSkipClick(ApiSplashAdLoader.this, ad);
                            }

                            @Override
                            public void onAdTimeOver() {
                                if (finish) {
                                    return;
                                }
                                callback.onSkipClick(ApiSplashAdLoader.this, ad);
                            }

                        });
                        // The SDK's own countdown is switched off here. Remaining time is shown
                        // through countdown instead.
                        splashAd.setNotAllowSdkCountdown();
                        // Any previous content of the group is cleared. The skip view is added
                        // last, so the FrameLayout draws it above the ad.
                        group.removeAllViews();
                        group.addView(splashAd.getSplashView());
                        group.addView(skipGroup);
                    }

                },
                5000L);
        // This listener is checked against the finish flag like the SDK callbacks.
        skipGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finish) {
                    return;
                }
                callback.onSkipClick(ApiSplashAdLoader.this, ad);
            }
        });
    }

    /**
     * Pausing needs no work for this SDK.
     */
    @Override
    public void pause(Activity activity, SplashAdBean ad) {

    }

    /**
     * Resuming needs no work for this SDK.
     */
    @Override
    public void resume(Activity activity, SplashAdBean ad) {

    }

    @Override
    public void countdown(int seconds) {
        // Formats the seconds into the skip view's text, for example 3 becomes the wait-time
        // string for 3 seconds.
        textView.setText(textView.getContext().getString(R.string.ad_splash_wait_time_format, seconds));
    }

    @Override
    public void finish(Activity activity, SplashAdBean ad) {
        // Only silences callbacks. The views stay in the group.
        finish = true;
    }

}
