/*
 * Requests a reward video ad from the API and reports the outcome to a
 * QZAdNative.RewardVideoAdListener. One loader per process lives in companion state. load sends
 * the device id, package name, version name and code id.
 */
package com.garverix.component.ad.api.sdk.core.reward

import android.content.Context

import com.garverix.component.ad.api.sdk.core.QZAdNative
import com.garverix.component.ad.api.sdk.core.app.AdParam
import com.garverix.component.ad.api.sdk.http.ApiHttpHelper
import com.garverix.component.deviceid.DeviceIdUtils
import com.garverix.utils.getVersionName

class QZRewardAdLoader private constructor(
    private val context: Context
) {

    companion object {
        @Volatile
        private var instance: QZRewardAdLoader? = null
        /**
         * The volatile field lets the unlocked check see a finished instance, and the second check
         * under the lock keeps two threads from both creating one.
         */
        fun getInstance(context: Context): QZRewardAdLoader {
            if (instance == null) {
                synchronized(
                    QZRewardAdLoader::class.java
                ) {
                    if (instance == null) {
                        instance = QZRewardAdLoader(context.applicationContext) // 防止潜在的内存泄漏问题
                    }
                }
            }
            return instance!!
        }
    }

    fun load(param: AdParam, listener: QZAdNative.RewardVideoAdListener?) {
        ApiHttpHelper.getApiService()!!.loadAd(
            DeviceIdUtils.getId(context),
            context.packageName,
            context.getVersionName(),
            param.codeId ?: ""
        ).subscribe(
            { t ->
                // 成功回调处理
                if (t.isOKResult()) {
                    // An OK result with null or empty data reports 200000, the same code as a
                    // non-OK result.
                    if (t.data == null || t.data.size == 0) {
                        listener?.onError(200000, "没有广告数据")
                    } else {
                        // Only the first entry is wrapped because the loop breaks after one pass,
                        // so with three entries the other two are dropped.
                        var ad: QZRewardVideoAd? = null
                        for (bean in t.data) {
                            ad = QZRewardVideoAdImpl(bean)
                            break
                        }
                        listener?.onRewardVideoAdLoad(ad)
                    }
                } else {
                    listener?.onError(200000, "网络请求失败: " + t.mes)
                }
            }, {
                // Failures in the request stream itself report code 100 with the throwable's
                // message.
                listener?.onError(100, "error: " + it.message)
            })
    }
}
