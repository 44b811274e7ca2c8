/*
 * Sets up the ad SDK once and returns the shared QZAdManager. init calls init0 only while isInit
 * is false and then sets the flag, so later calls just return adManager. init0 fills the manager
 * from QZAdManagerFactory.getInstance with the app id, device id, package name and advert data
 * serialized as JSON.
 */
package com.garverix.component.ad.api.sdk.core.app

import android.content.Context

import com.garverix.component.ad.api.sdk.http.ApiAdvertDataFactory
import com.garverix.component.ad.api.sdk.http.ApiHttpHelper
import com.garverix.component.ad.api.sdk.utils.logE
import com.garverix.component.deviceid.DeviceIdUtils
import com.garverix.utils.toJson

import java.util.concurrent.atomic.AtomicBoolean

object QZAdSdk {

    @JvmStatic
    private val isInit = AtomicBoolean(false)

    fun init(context: Context, config: QZAdConfig): QZAdManager {
        if (!isInit.get()) {
            init0((context), config)
            isInit.set(true)
        }
        return adManager
    }

    val adManager: QZAdManager
        get() = QZAdManagerFactory.get()

    private fun init0(context: Context, config: QZAdConfig) {
        config.isDebug

        // A null or empty appId is only logged; setup continues and still passes it to setAppId.
        if (config.appId.isNullOrEmpty()) {
            "appid不能为空".logE()
        }

        ApiHttpHelper.getInstance()

        val instance = QZAdManagerFactory.getInstance(context)
        instance.setAppId(config.appId)
        instance.setDeviceId(DeviceIdUtils.getId(context))
        instance.setPackageName(context.packageName)
        instance.setAdvertData(ApiAdvertDataFactory.create(context).toJson())
    }
}
