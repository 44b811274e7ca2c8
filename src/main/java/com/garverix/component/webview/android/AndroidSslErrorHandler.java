/*
 * Holds the SslErrorHandler given at construction in a final field, so an instance keeps the same
 * handler.
 */
package com.garverix.component.webview.android;

import android.webkit.SslErrorHandler;

/**
 * android.webkit.SslErrorHandler的包装类, handed to IWebViewClient.
 */
public class AndroidSslErrorHandler {

    private final SslErrorHandler handler;

    public AndroidSslErrorHandler(SslErrorHandler handler) {
        this.handler = handler;
    }
}
