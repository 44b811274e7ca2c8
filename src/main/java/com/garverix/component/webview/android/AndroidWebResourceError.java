/*
 * Holds the WebResourceError given at construction in a final field, fixed for the life of the
 * instance.
 */
package com.garverix.component.webview.android;

import android.webkit.WebResourceError;

/**
 * android.webkit.WebResourceError的包装类, handed to IWebViewClient.
 */
public class AndroidWebResourceError {

    private final WebResourceError error;

    public AndroidWebResourceError(WebResourceError error) {
        this.error = error;
    }
}
