package com.garverix.component.http;

import okhttp3.OkHttpClient;

/**
 * {@link OkHttpClient} 装饰器
 */
public interface Decorator {
    /**
     * 装饰 {@link OkHttpClient.Builder}
     */
    void decorate(OkHttpClient.Builder builder);
}
