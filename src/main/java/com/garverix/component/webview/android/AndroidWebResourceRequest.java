/*
 * Adapts a platform WebResourceRequest to IWebResourceRequest by forwarding getUrl to it. The
 * wrapped request is fixed at construction, and a null one throws on the first getUrl call.
 */
package com.garverix.component.webview.android;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import com.garverix.component.webview.IWebResourceRequest;

/**
 * android.webkit.WebResourceRequest的包装类
 */
public class AndroidWebResourceRequest implements IWebResourceRequest {

    private final WebResourceRequest request;

    public AndroidWebResourceRequest(WebResourceRequest request) {
        this.request = request;
    }

    @Override
    public Uri getUrl() {
        return request.getUrl();
    }
}
