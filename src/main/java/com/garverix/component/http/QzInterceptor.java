package com.garverix.component.http;

/**
 * {@link okhttp3.Interceptor}
 * <p>
 * QzInterceptor
 */
public interface QzInterceptor extends okhttp3.Interceptor {
}
