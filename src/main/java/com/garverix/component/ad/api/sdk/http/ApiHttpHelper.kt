package com.garverix.component.ad.api.sdk.http

import com.garverix.provider.ProviderHelper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the ad SDK's [ApiService] on base_url. [apiService] registers the SDK with the server
 * before its first Observable or Flowable call (UiInitCallAdapterFactory); createApi(false) builds
 * one that does not, for the registration call itself.
 */
object ApiHttpHelper {

    @get:JvmName("apiService")
    val apiService: ApiService by lazy { createApi(true) }

    @JvmStatic
    fun getInstance(): ApiHttpHelper = this

    fun getApiService(): ApiService? = apiService

    fun createApi(init: Boolean): ApiService {
        val builder = Retrofit.Builder()
            .client(OkHttpClient())
            .baseUrl(ProviderHelper.first<String>("base_url"))
        if (init) {
            builder.addCallAdapterFactory(UiInitCallAdapterFactory())
        }
        return builder
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
