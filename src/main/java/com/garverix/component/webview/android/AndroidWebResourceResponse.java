package com.garverix.component.webview.android;

import android.webkit.WebResourceResponse;

import com.garverix.component.webview.IWebResourceResponse;

/**
 * android.webkit.WebResourceResponse的包装类
 */
public class AndroidWebResourceResponse implements IWebResourceResponse {

    private final WebResourceResponse response;

    public AndroidWebResourceResponse(WebResourceResponse response) {
        this.response = response;
    }

    /**
     * @return the wrapped response; null, which lets the web view load the resource itself, for
     * any other kind of response.
     */
    public static WebResourceResponse convert(IWebResourceResponse response) {
        return response instanceof AndroidWebResourceResponse ? ((AndroidWebResourceResponse) response).response : null;
    }
}
