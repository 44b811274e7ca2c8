package com.garverix.component.ad.api.sdk.core

import com.garverix.component.ad.api.sdk.core.app.AdParam
import com.garverix.component.ad.api.sdk.core.reward.QZRewardVideoAd
import com.garverix.component.ad.api.sdk.core.splash.QZSplashAd
import com.garverix.component.ad.api.sdk.core.video.QZVodVideoAd
import com.garverix.component.ad.api.sdk.core.view.QZViewAd

/**
 * 广告加载接口
 */
interface QZAdNative {
    /**
     * 加载开屏广告
     * @param param
     * @param listener
     */
    fun loadSplashAd(param: AdParam, listener: SplashAdListener)

    /**
     * 加载开屏广告（自定义超时）
     * @param param
     * @param listener
     * @param coutdown
     */
    fun loadSplashAd(param: AdParam, listener: SplashAdListener, coutdown: Long)

    /**
     * 加载视频广告
     * @param param
     * @param listener
     */
    fun loadRewardVideoAd(param: AdParam, listener: RewardVideoAdListener)

    /**
     * 加载视频广告流
     * @param param
     * @param listener
     */
    fun loadVideoAd(param: AdParam, listener: VodVideoAdListener)

    /**
     * 加载视图广告流
     * @param param
     * @param listener
     */
    fun loadViewAd(param: AdParam, listener: ViewAdListener)


    /**
     * 视图广告加载回调
     */
    interface ViewAdListener : OnErrorListener {
        // View ads arrive as a list, unlike the other load callbacks, which each pass a single ad.
        fun onViewAdLoad(ads: List<QZViewAd>)
    }

    /**
     * 视频广告流加载回调
     */
    interface VodVideoAdListener : OnErrorListener {
        fun onVodVideoAdLoad(ad: QZVodVideoAd?)
    }

    /**
     * 视频广告加载回调
     */
    interface RewardVideoAdListener : OnErrorListener {
        fun onRewardVideoAdLoad(ad: QZRewardVideoAd?)
        /**
         * Signalled separately from onRewardVideoAdLoad, so load and caching are two distinct
         * events.
         */
        fun onRewardVideoCached()
    }

    /**
     * 开屏广告加载回调
     */
    interface SplashAdListener : OnErrorListener {
        /**
         * This nested listener reports loading and timeout. It is not the sdk package's
         * SplashAdListener, which reports display, click and dismissal.
         */
        fun onSplashAdLoad(ad: QZSplashAd?)
        fun onTimeout()
    }

}
