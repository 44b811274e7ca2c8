package com.garverix.component.ad.api

import android.content.Context
import com.garverix.component.ad.api.sdk.core.app.QZAdConfig
import com.garverix.component.ad.api.sdk.core.app.QZAdSdk
import com.garverix.component.ad.bean.AdBean
import com.garverix.provider.ProviderHelper

/**
 * The app's own ad SDK (QZAdSdk): ads named "api_info". QZAdSdk initialises once, with the
 * configured app id or, before the config has it, without one.
 */
object ApiAdHelper {

    @JvmStatic
    fun getName(): String = "API"

    @JvmStatic
    fun isHold(ad: AdBean): Boolean = "api_info" == ad.adName

    @JvmStatic
    fun init(context: Context): Boolean {
        QZAdSdk.init(context.applicationContext, QZAdConfig.Builder().setAppid(ProviderHelper.first<String>("apiSdkAppId")).setDebug(false).build())
        return true
    }
}
