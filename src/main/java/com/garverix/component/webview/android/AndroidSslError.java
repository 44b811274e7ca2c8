/*
 * Holds the SslError given at construction in a final field that is never reassigned.
 */
package com.garverix.component.webview.android;

import android.net.http.SslError;

/**
 * android.net.http.SslError的包装类, handed to IWebViewClient.
 */
public class AndroidSslError {

    private final SslError error;

    public AndroidSslError(SslError error) {
        this.error = error;
    }
}
