package com.garverix.component.ad.api.sdk

/**
 * 开屏广告
 */
interface SplashAdListener {
    /**
     * 广告展示
     */
    fun onAdPresent()
    /**
     * 广告点击
     */
    fun onAdClick()
    /**
     * 广告关闭
     */
    fun onAdDismissed()
    /**
     * 广告失败
     */
    fun onAdFailed(reason: String = "")
}
