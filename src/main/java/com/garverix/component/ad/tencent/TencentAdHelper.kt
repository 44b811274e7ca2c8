/*
 * Initializes the GDTADManager SDK with the App ID read from ProviderHelper under "tencentAppId",
 * and recognizes the ad beans meant for it by their adName. init uses double-checked locking on
 * initStatus, so concurrent callers run init0 only once as long as it succeeds.
 */
package com.garverix.component.ad.tencent

import android.content.Context
import com.qq.e.comm.managers.GDTADManager
import com.garverix.component.ad.bean.AdBean
import com.garverix.provider.ProviderHelper

/**
 * 广点通广告帮助类
 *
 * **注意**在使用前，需要先调用[init]方法，才可使用广点通广告。
 */
object TencentAdHelper {

    /**
     * 广点通广告**App ID**
     */
    @JvmStatic
    var appId: String? = null
        private set

    /**
     * 0 means not initialized yet or the last attempt failed, so a failed init is tried again on
     * the next call. 1 means success.
     */
    @Volatile
    private var initStatus = 0

    /**
     * 初始化广点通广告
     */
    @JvmStatic
    fun init(context: Context): Boolean {
        if (initStatus == 0) {
            synchronized(TencentAdHelper::class.java) {
                if (initStatus == 0) {
                    initStatus = init0(context.applicationContext)
                }
            }
        }
        return initStatus == 1
    }

    private fun init0(context: Context): Int {
        // appId is stored before initWith runs, so it holds the provider value even when
        // initialization fails.
        return if (GDTADManager.getInstance().initWith(context, ProviderHelper.first<String>(
                "tencentAppId").also { this.appId = it })) 1 else 0
    }

    /**
     * 是否由当前广告助手接管
     *
     *`param` bean 广告数据类
     */
    @JvmStatic
    fun isHold(bean: AdBean): Boolean {
        return "tengxun_info" == bean.adName
    }

    /**
     * 获取广告助手名字
     */
    @JvmStatic
    fun getName(): String = "Tencent"

}
