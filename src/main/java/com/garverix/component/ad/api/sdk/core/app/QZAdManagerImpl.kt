/*
 * Stores SDK-wide settings from the host app (app id, device id, package name and ad placement
 * JSON) in mutable fields. It also creates ad loading objects on request. The factory shares a
 * single instance, so values set through it are visible to every caller of the factory.
 */
package com.garverix.component.ad.api.sdk.core.app

import android.content.Context

import com.garverix.component.ad.api.sdk.core.QZAdNative
import com.garverix.component.ad.api.sdk.core.QZAdNativeImpl
import com.garverix.component.ad.api.sdk.module.ApiAdvertData

/**
 * SDK功能入口API
 */
class QZAdManagerImpl : QZAdManager {
    /**APPid*/
    var appID: String? = ""
    /**deviceid*/
    var deviceID: String? = ""
    /**包名*/
    var packagename: String? = ""

    var advertJson: String = ""

    override fun setDeviceId(androidID: String?) {
        this.deviceID = androidID
    }

    override fun setPackageName(packageName: String) {
        this.packagename = packageName
    }

    override fun setAdvertData(advertJson: String) {
        this.advertJson = advertJson
    }

    override fun createAdNative(context: Context): QZAdNative {
        // Each call returns a new QZAdNativeImpl for the given context; none of the stored
        // settings are passed to it.
        return QZAdNativeImpl(context)
    }

    override fun setAppId(appId: String?) {
        appID = appId
        ApiAdvertData()
    }

    override fun getSDKVersion(): String {
        // The version string is fixed in code.
        return "1.0.0.0"
    }


}
