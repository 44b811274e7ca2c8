package com.garverix.component.ad.api.sdk.http

import android.content.Context
import com.garverix.component.ad.api.sdk.module.ApiAdvertData
import com.garverix.provider.ProviderHelper
import com.garverix.utils.parserJson

/**
 * The device data sent with ad requests, as the app's common parameters give it
 * (http_common_apiAdvertData).
 */
object ApiAdvertDataFactory {
    fun create(context: Context): ApiAdvertData =
        ProviderHelper.first<String>("http_common_apiAdvertData")?.parserJson(ApiAdvertData::class.java) ?: ApiAdvertData()
}
