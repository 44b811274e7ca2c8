/*
 * Decorator that adds every service-loaded QzInterceptor and then every QzNetworkInterceptor to
 * the client builder through addInterceptor, so interceptors of the first kind sit earlier in the
 * chain.
 */
package com.garverix.component.http;

import me.quarevan.android.spi.ServiceLoader;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 为 {@link OkHttpClient} 添加 {@link QzInterceptor} 和 {@link QzNetworkInterceptor} 的实现
 * <p>
 * QzInterceptorDecorator
 */
public class QzInterceptorDecorator implements Decorator {
    @Override public void decorate(OkHttpClient.Builder builder) {
        for (Interceptor interceptor : ServiceLoader.load(QzInterceptor.class)) {
            builder.addInterceptor(interceptor);
        }
        for (Interceptor interceptor : ServiceLoader.load(QzNetworkInterceptor.class)) {
            builder.addInterceptor(interceptor);
        }
    }
}
