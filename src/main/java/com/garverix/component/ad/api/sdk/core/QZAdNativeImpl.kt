/*
 * Loads ads by handing each request to a loader for its ad kind. Splash, reward video and video
 * requests go through per-context loader instances, while view ads use a static load call. Each
 * request proceeds only when verify accepts the listener. Results come back through the given
 * listener, not as a return value.
 */
package com.garverix.component.ad.api.sdk.core

import android.content.Context

import com.garverix.component.ad.api.sdk.core.app.AdParam
import com.garverix.component.ad.api.sdk.core.reward.QZRewardAdLoader
import com.garverix.component.ad.api.sdk.core.splash.QZSplashAdLoader
import com.garverix.component.ad.api.sdk.core.video.QZVodVideoAdLoader
import com.garverix.component.ad.api.sdk.core.view.QZViewAdLoader

/**
 * 广告加载实现类
 */
class QZAdNativeImpl(val context: Context) : QZAdNative {
    /**
     * 加载开屏广告（默认超时）
     * @param param
     * @param listener
     */
    override fun loadSplashAd(param: AdParam, listener: QZAdNative.SplashAdListener) {
        // Delegates to the three-argument overload with a countdown of 0.
        loadSplashAd(param, listener, 0)
    }

    /**
     * 加载开屏广告（自定义超时）
     * @param param
     * @param listener
     * @param coutdown
     */
    override fun loadSplashAd(param: AdParam, listener: QZAdNative.SplashAdListener, coutdown: Long) {
        if (verify(listener)) {
            // The countdown is passed to the splash loader unchanged.
            QZSplashAdLoader.getInstance(context).load(param, listener, coutdown)
        }
    }

    /**
     * 加载视频广告
     * @param param
     * @param listener
     */
    override fun loadRewardVideoAd(param: AdParam, listener: QZAdNative.RewardVideoAdListener) {
        if (verify(listener)) {
            // The reward video loader gets the listener, and the loader reports load and cache
            // events through it.
            QZRewardAdLoader.getInstance(context).load(param, listener)
        }
    }

    /**
     * 加载视频广告流
     * @param param
     * @param listener
     */
    override fun loadVideoAd(param: AdParam, listener: QZAdNative.VodVideoAdListener) {
        if (verify(listener)) {
            QZVodVideoAdLoader.getInstance(context).load(param, listener)
        }
    }

    /**
     * 加载视图广告流
     * @param param
     * @param listener
     */
    override fun loadViewAd(param: AdParam, listener: QZAdNative.ViewAdListener) {
        if (verify(listener)) {
            // Unlike the other kinds, the context is passed into this call rather than used to get
            // a loader instance.
            QZViewAdLoader.load(context, param, listener)
        }
    }

    /**
     * 输入校验
     * @param errorListener
     * @return
     */
    private fun verify(errorListener: OnErrorListener): Boolean {
        return true
    }
}
