/*
 * Holds the ClientCertRequest it was built with in a final field, which cannot change after
 * construction.
 */
package com.garverix.component.webview.android;

import android.webkit.ClientCertRequest;

/**
 * android.webkit.ClientCertRequest的包装类, handed to IWebViewClient.
 */
public class AndroidClientCertRequest {

    private final ClientCertRequest request;

    public AndroidClientCertRequest(ClientCertRequest request) {
        this.request = request;
    }
}
