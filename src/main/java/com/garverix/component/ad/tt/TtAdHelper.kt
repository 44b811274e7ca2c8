/*
 * Initializes TTAdSdk with the App ID from ProviderHelper under "toutiaoAppId" and the app's
 * label, and keeps the TTAdNative it creates for loading ads. init runs init0 under double-checked
 * locking on initStatus. adNative is assigned only when TTAdSdk.init returns a manager, so it must
 * not be read before init has returned true. isHold claims beans by their adName.
 */
package com.garverix.component.ad.tt

import android.content.Context
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.garverix.component.ad.bean.AdBean
import com.garverix.provider.ProviderHelper

/**
 * 广告工具类
 *
 * 广告SDK在使用前，需要先初始化。
 * 调用[init]方法对SDK初始化，推荐在`Application`中初始化。
 */
object TtAdHelper {

    /**
     * 0 means not initialized or no App ID, and the next init call tries again. 1 means success.
     * -1 means the SDK threw or returned null. Because -1 is not 0, later init calls return false
     * without retrying.
     */
    @Volatile
    private var initStatus = 0

    @JvmStatic
    var appId: String? = null
        private set
    /**
     * 广告加载实例
     */
    @JvmStatic
    lateinit var adNative: TTAdNative

    /**
     * 初始化广告SDK
     *
     * `param` context 上下文环境
     * `return` SDK是否初始化成功
     */
    @JvmStatic
    fun init(context: Context): Boolean {
        if (initStatus == 0) {
            synchronized(TtAdHelper::class.java) {
                if (initStatus == 0) {
                    initStatus = init0(context)
                }
            }
        }
        return initStatus == 1
    }

    private fun init0(context: Context): Int {
        appId = ProviderHelper.first("toutiaoAppId")
        // A null or empty App ID returns 0 before the SDK is touched, so a later init can retry
        // once the provider has a value.
        if (TextUtils.isEmpty(appId)) {
            return 0
        }

        val applicationInfo = context.applicationInfo
        // A labelRes of 0 means the label is a plain string rather than a resource, so
        // nonLocalizedLabel is used. Otherwise the string resource is resolved.
        var appName = if (applicationInfo.labelRes == 0) {
            applicationInfo.nonLocalizedLabel.toString()
        } else {
            context.getString(applicationInfo.labelRes)
        }

        val adManager: TTAdManager? = try {
            TTAdSdk.init(context, TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(-1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .directDownloadNetworkType(4, 3, 5, 1)
                .supportMultiProcess(true)
                .build()
            ).also {
                if (it != null) {
                    adNative = it.createAdNative(context)
                }
            }
        } catch (e: Throwable) {
            return -1
        }

        return if (adManager == null) -1 else 1
    }

    @JvmStatic
    fun isHold(bean: AdBean): Boolean {
        return "toutiao_sdk_info" == bean.adName
    }

    @JvmStatic
    fun getName(): String = "ByteDance"

}
