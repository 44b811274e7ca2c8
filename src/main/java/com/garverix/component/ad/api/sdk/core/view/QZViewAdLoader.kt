/*
 * Requests creative ads for a slot and wraps each non-null entry as a QZViewAdImpl. Setup problems
 * are reported before any request: 1000 for a missing slot and 1001 for no API service. Reply
 * problems use 200000, and a thrown error uses 100.
 */
package com.garverix.component.ad.api.sdk.core.view

import android.content.Context
import android.text.TextUtils
import com.garverix.component.ad.api.sdk.core.QZAdNative
import com.garverix.component.ad.api.sdk.core.app.AdParam
import com.garverix.component.ad.api.sdk.http.ApiHttpHelper
import com.garverix.component.ad.api.sdk.module.ApiEntity
import com.garverix.component.deviceid.DeviceIdUtils
import com.garverix.utils.getVersionName
import io.reactivex.functions.Consumer

object QZViewAdLoader {

    fun load(context: Context, param: AdParam?, listener: QZAdNative.ViewAdListener?) {

        // A null param or an empty codeId stops here, so param.codeId is non-empty in the request
        // below.
        if (param == null || TextUtils.isEmpty(param.codeId)) {
            listener?.onError(1000, "没有设置广告位")
            return
        }

        val apiService = ApiHttpHelper.getApiService()
        if (apiService == null) {
            listener?.onError(1001, "请求服务器失败")
            return
        }

        val disposable = apiService.loadAd(
            DeviceIdUtils.getId(context), context.packageName,
            context.getVersionName(), param.codeId
        )
            .subscribe(object : Consumer<ApiEntity> {
                override fun accept(entity: ApiEntity) {
                    if (entity.isOKResult) {
                        if (entity.data == null || entity.data!!.isEmpty()) {
                            listener?.onError(200000, "没有广告数据")
                            return
                        }
                        // Null entries are dropped, so data [a, null, b] yields two ads. A list of
                        // only nulls passes an empty list to onViewAdLoad rather than an error.
                        listener?.onViewAdLoad(
                            entity.data!!
                                .filterNotNull()
                                .map { QZViewAdImpl(context, param, it) }
                        )
                    } else {
                        listener?.onError(200000, "网络请求失败: ${entity.mes}")
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    listener?.onError(100, "error: ${e.message}")
                }
            })
        if (disposable.isDisposed) {

        }
    }
}
