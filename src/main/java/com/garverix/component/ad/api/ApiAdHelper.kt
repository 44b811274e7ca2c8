package com.garverix.component.ad.api

import android.content.Context
import android.text.TextUtils
import com.garverix.component.ad.api.sdk.core.app.QZAdConfig
import com.garverix.component.ad.api.sdk.core.app.QZAdSdk
import com.garverix.component.ad.bean.AdBean
import com.garverix.provider.ProviderHelper

/**
 * The app's own ad SDK (QZAdSdk): ads named "api_info", initialised with the configured app id.
 */
object ApiAdHelper {

    // 0: not initialized (retried while no app id is configured), 1: initialized
    @Volatile
    private var initStatus = 0

    @JvmStatic
    fun getName(): String = "API"

    @JvmStatic
    fun isHold(ad: AdBean): Boolean = "api_info" == ad.adName

    @JvmStatic
    fun init(context: Context): Boolean {
        if (initStatus == 0) {
            synchronized(ApiAdHelper::class.java) {
                if (initStatus == 0) {
                    initStatus = init0(context.applicationContext)
                }
            }
        }
        return initStatus == 1
    }

    private fun init0(context: Context): Int {
        val appId = ProviderHelper.first<String>("apiSdkAppId")
        if (TextUtils.isEmpty(appId)) {
            return 0
        }
        QZAdSdk.init(context, QZAdConfig.Builder().setAppid(appId).setDebug(false).build())
        return 1
    }
}
