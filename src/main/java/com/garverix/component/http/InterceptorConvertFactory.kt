/*
 * Wraps whichever response converter Retrofit would otherwise pick, so each parsed body passes
 * through the given Interceptor and its return value becomes the call's result.
 */
package com.garverix.component.http

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

open class InterceptorConvertFactory(private val interceptor: Interceptor) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        val next = try {
            // A null result or an IllegalArgumentException both mean no later converter fits, so
            // this factory declines too.
            retrofit.nextResponseBodyConverter<Any?>(this, type, annotations) ?: return null
        } catch (e: IllegalArgumentException) {
            return null
        }
        return TestConvert(next, interceptor)
    }

    private class TestConvert(
        private val next: Converter<ResponseBody, Any?>,
        private val interceptor: Interceptor
    ) : Converter<ResponseBody, Any?> {

        override fun convert(value: ResponseBody): Any? {
            val result = next.convert(value)
            return interceptor.intercept(result)
        }
    }
}
