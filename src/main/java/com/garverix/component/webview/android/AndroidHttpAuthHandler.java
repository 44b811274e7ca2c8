/*
 * Holds the HttpAuthHandler it was built with in a final field, set once by the constructor.
 */
package com.garverix.component.webview.android;

import android.webkit.HttpAuthHandler;

/**
 * android.webkit.HttpAuthHandler的包装类, handed to IWebViewClient.
 */
public class AndroidHttpAuthHandler {

    private final HttpAuthHandler handler;

    public AndroidHttpAuthHandler(HttpAuthHandler handler) {
        this.handler = handler;
    }
}
