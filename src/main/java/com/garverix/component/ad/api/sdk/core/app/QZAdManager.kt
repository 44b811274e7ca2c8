package com.garverix.component.ad.api.sdk.core.app

import android.content.Context

import com.garverix.component.ad.api.sdk.core.QZAdNative

/**
 * SDK功能入口
 */
interface QZAdManager {
    /**
     * 设置android ID
     * @param androidID
     */
    fun setDeviceId(androidID: String?)

    /**
     * 设置packagename包名
     * @param packageName
     */
    fun setPackageName(packageName: String)

    /**
     * 广告投放位置
     * @param advertJson
     */
    fun setAdvertData(advertJson: String)

    /**
     * 设置AppId
     * @param appId
     */
    fun setAppId(appId: String?)

    /**
     * 获取SDK版本信息
     * @return
     */
    fun getSDKVersion(): String

    /**
     * 创建广告实例
     * @param context
     * @return
     */
    fun createAdNative(context: Context): QZAdNative
}
