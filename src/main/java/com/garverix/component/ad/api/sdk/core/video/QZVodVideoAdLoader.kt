/*
 * Loads a video ad for an ad slot through a process-wide loader. The loader keeps only the
 * application context. load sends the device id, package name, app version name and slot code to
 * the ad API. It then turns the reply into either one QZVodVideoAdImpl or an onError call with
 * code 200000.
 */
package com.garverix.component.ad.api.sdk.core.video

import android.content.Context
import com.garverix.component.ad.api.sdk.core.QZAdNative
import com.garverix.component.ad.api.sdk.core.app.AdParam
import com.garverix.component.ad.api.sdk.http.ApiHttpHelper
import com.garverix.component.ad.api.sdk.module.ApiEntity
import com.garverix.component.deviceid.DeviceIdUtils
import com.garverix.utils.getVersionName
import io.reactivex.functions.Consumer

class QZVodVideoAdLoader private constructor(private val context: Context) {

    companion object {
        @Volatile
        private var instance: QZVodVideoAdLoader? = null

        fun getInstance(context: Context): QZVodVideoAdLoader {
            if (instance == null) {
                synchronized(QZVodVideoAdLoader::class.java) {
                    if (instance == null) {
                        instance = QZVodVideoAdLoader(context.applicationContext)
                    }
                }
            }
            return instance!!
        }
    }

    fun load(param: AdParam, listener: QZAdNative.VodVideoAdListener?) {
        // The !! throws at once if getApiService returns null; a null codeId is sent as an empty
        // string.
        ApiHttpHelper.getApiService()!!
            .loadAd(
                DeviceIdUtils.getId(context), context.packageName,
                context.getVersionName(), param.codeId ?: ""
            )
            .subscribe(object : Consumer<ApiEntity> {
                override fun accept(entity: ApiEntity) {
                    if (entity.isOKResult) {
                        if (entity.data == null || entity.data!!.isEmpty()) {
                            listener?.onError(200000, "没有广告数据")
                            return
                        }
                        var ad: QZVodVideoAd? = null
                        // The loop breaks after its first pass, so only the first entry becomes an
                        // ad; a reply with three entries yields the ad for index 0.
                        for (e in entity.data!!) {
                            ad = QZVodVideoAdImpl(context, e)
                            break
                        }
                        listener?.onVodVideoAdLoad(ad)
                    } else {
                        listener?.onError(200000, "网络请求失败: ${entity.mes}")
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    // Throwable.message can be null, so listeners may receive a null message here.
                    listener?.onError(200000, e.message)
                }
            })
    }
}
