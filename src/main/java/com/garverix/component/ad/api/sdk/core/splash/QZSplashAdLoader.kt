/*
 * Keeps one process-wide loader that requests splash data for a code id and hands the caller a
 * QZSplashAd. load sends the device id, package name, version name and code id to the API service
 * and subscribes to the reply. A successful reply with entries yields a QZSplashAdImpl built from
 * the first entry. Empty data, a failed result or any other error goes to onError, while socket
 * and general timeouts go to onTimeout.
 */
package com.garverix.component.ad.api.sdk.core.splash

import android.content.Context
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import com.garverix.component.ad.api.sdk.core.QZAdNative
import com.garverix.component.ad.api.sdk.core.app.AdParam
import com.garverix.component.ad.api.sdk.http.ApiHttpHelper
import com.garverix.component.deviceid.DeviceIdUtils
import com.garverix.utils.getVersionName

class QZSplashAdLoader private constructor(private val context: Context) {

    companion object {
        @Volatile
        private var instance: QZSplashAdLoader? = null

        fun getInstance(context: Context): QZSplashAdLoader =
                instance ?: synchronized(QZSplashAdLoader::class.java) {
                    instance ?: QZSplashAdLoader(context.applicationContext).also {
                        instance = it
                    }
                }
    }

    fun load(param: AdParam, listener: QZAdNative.SplashAdListener?, countdown: Long) {
        // A missing codeId is sent as an empty string.
        ApiHttpHelper.getApiService()!!
                .loadAd(DeviceIdUtils.getId(context), context.packageName, context.getVersionName()
                        , param.codeId?:"")
                .subscribe(
                        { apiEntity ->
                            if (apiEntity.isOKResult) {
                                if (apiEntity.data == null || apiEntity.data.size == 0) {
                                    listener?.onError(200000, "没有广告数据")
                                } else {
                                    var ad: QZSplashAd? = null
                                    // The loop breaks after the first entity, so only data[0]
                                    // becomes the ad.
                                    for (entity in apiEntity.data) {
                                        ad = QZSplashAdImpl(context, entity, countdown)
                                        break
                                    }
                                    listener?.onSplashAdLoad(ad)
                                }
                            } else {
                                listener?.onError(200000, "网络请求失败: " + apiEntity.mes)
                            }
                        }
                ) { e ->
                    if (e is SocketTimeoutException || e is TimeoutException) {
                        listener?.onTimeout()
                    } else {
                        // Transport errors use code 100, while empty or failed replies use 200000.
                        listener?.onError(100, "error: " + e.message)
                    }
                }
    }
}
