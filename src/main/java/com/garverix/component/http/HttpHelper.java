/*
 * Builds OkHttp clients whose builders are shaped by every service-loaded Decorator, and keeps one
 * shared client built that way. The add methods register every service-loaded implementation of a
 * given interceptor type, either as application or as network interceptors.
 */
package com.garverix.component.http;

import me.quarevan.android.spi.ServiceLoader;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * {@link OkHttpClient}创建助手类
 * <p>
 * OkHttp CLIENT
 */
public final class HttpHelper {

    /**
     * Built once during class initialization; callers that need other settings start from
     * newDefaultBuilder instead.
     */
    private static final OkHttpClient CLIENT = newDefaultBuilder().build();

    public static OkHttpClient defaultClient() {
        return CLIENT;
    }

    public static OkHttpClient.Builder newDefaultBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each call re-runs every decorator on a fresh builder, in the order the loader yields
        // them.
        for (Decorator decorator : ServiceLoader.load(Decorator.class)) {
            decorator.decorate(builder);
        }
        return builder;
    }

    /**
     * 向 builder 加入所有的 interceptorClass 类
     *
     * @param builder          要添加的接口builder
     * @param interceptorClass 类类型
     */
    public static void addInterceptor(
            OkHttpClient.Builder builder,
            Class<? extends Interceptor> interceptorClass
    ) {
        for (Interceptor interceptor : ServiceLoader.load(interceptorClass)) {
            builder.addInterceptor(interceptor);
        }
    }

    /**
     * 向 builder 加入所有的 interceptorClass 类
     *
     * @param builder          要添加的接口builder
     * @param interceptorClass 类类型
     */
    public static void addNetWorkInterceptor(
            OkHttpClient.Builder builder,
            Class<? extends Interceptor> interceptorClass
    ) {
        for (Interceptor interceptor : ServiceLoader.load(interceptorClass)) {
            builder.addNetworkInterceptor(interceptor);
        }
    }
}
