/*
 * Initialises the Meishu ad SDK and tells which ad beans belong to it. init uses double-checked
 * locking on a volatile status: 0 means not yet done, 1 success, -1 the SDK threw. An empty or
 * null appId leaves the status at 0, so later init calls try again, but a thrown failure is kept
 * and never retried.
 */
package com.garverix.component.ad.meishu

import android.content.Context
import android.text.TextUtils

import com.meishu.sdk.core.AdSdk
import com.garverix.component.ad.bean.AdBean
import com.garverix.provider.ProviderHelper

object MeishuAdHelper {

    @Volatile
    private var initStatus = 0

    @JvmStatic
    fun init(context: Context): Boolean {
        if (initStatus == 0) {
            synchronized(MeishuAdHelper::class.java) {
                if (initStatus == 0) {
                    initStatus = init0(context.applicationContext)
                }
            }
        }
        // False both while unconfigured and after a failure.
        return initStatus == 1
    }

    @JvmStatic
    var appId: String? = null
        private set

    private fun init0(context: Context): Int {
        val appId = ProviderHelper.first<String>("meishuAppId")
        if (TextUtils.isEmpty(appId)) {
            return 0
        }
        // Kept even if the SDK init below throws.
        MeishuAdHelper.appId = appId
        return try {
            AdSdk.setHttps(true)
            AdSdk.setDebug(false)
            AdSdk.setDownloadMode(2)
            AdSdk.init(context, MeishuAdHelper.appId, false, true)
            1
        } catch (e: Throwable) {
            e.printStackTrace()
            -1
        }
    }

    @JvmStatic
    fun isHold(ad: AdBean): Boolean = "meishu_sdk_info" == ad.adName


    @JvmStatic
    fun getName() = "Meishu"

}
