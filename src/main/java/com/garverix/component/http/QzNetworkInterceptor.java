package com.garverix.component.http;

/**
 * {@link okhttp3.Interceptor}
 * <p>
 * QzNetworkInterceptor
 */
public interface QzNetworkInterceptor extends okhttp3.Interceptor {
}
