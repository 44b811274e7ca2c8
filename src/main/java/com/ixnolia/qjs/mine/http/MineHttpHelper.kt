/*
 * Creates MineApi lazily on first access, with Retrofit on the default HTTP client, Gson
 * conversion and RxJava adapters, using the base URL supplied by ProviderHelper.
 */
package com.ixnolia.qjs.mine.http

import android.text.TextUtils
import com.garverix.component.http.HttpHelper
import com.garverix.component.http.RetrofitHelper
import com.garverix.component.http.RxThreadCallAdapterFactory
import com.garverix.provider.ProviderHelper
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

val api: MineApi by lazy {
    val client = HttpHelper.defaultClient()
    val builder = Retrofit.Builder()
    RetrofitHelper.addCallAdapter(builder, CallAdapter.Factory::class.java)
    RetrofitHelper.addConvertFactory(builder, Converter.Factory::class.java)
    var baseUrl = ProviderHelper.first<String>("base_url")
    // A null or empty base URL throws on first access; the default lazy does not cache that
    // failure, so the next access retries.
    if (TextUtils.isEmpty(baseUrl)) {
        throw NullPointerException("没有找到 Mine 模块的 bash url")
    }
    // Retrofit consults call adapter factories in the order they were added, so
    // RxThreadCallAdapterFactory is tried before the plain RxJava2 one.
    val retrofit = builder.client(client)
        .baseUrl(baseUrl)
        .addCallAdapterFactory(RxThreadCallAdapterFactory())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    retrofit.create(MineApi::class.java)
}
