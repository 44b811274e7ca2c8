/*
 * Gives an OkHttp builder one 15-second limit for each of connecting, reading and writing; each
 * limit applies on its own, so a whole request can take longer.
 */
package com.garverix.component.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Sets the connect, read and write timeouts of every client.
 */
public class TimeoutDecorator implements Decorator {

    private static final long TIMEOUT_SECONDS = 15;

    @Override
    public void decorate(OkHttpClient.Builder builder) {
        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }
}
