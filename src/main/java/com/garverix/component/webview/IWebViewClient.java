/*
 * Defines the page-loading callbacks that an IWebView hands to its clients. Several callbacks come
 * in two forms, one taking a URL string and one taking an IWebResourceRequest. Certificate,
 * authentication, SSL and resource-error arguments arrive as the holder types from the android
 * package, not as the platform classes.
 */
package com.garverix.component.webview;

import android.graphics.Bitmap;

import com.garverix.component.webview.android.AndroidClientCertRequest;
import com.garverix.component.webview.android.AndroidHttpAuthHandler;
import com.garverix.component.webview.android.AndroidSslError;
import com.garverix.component.webview.android.AndroidSslErrorHandler;
import com.garverix.component.webview.android.AndroidWebResourceError;

/**
 * Page-loading callbacks of an IWebView. Every method does nothing by default; a decision method
 * returning true claims the event.
 */
public abstract class IWebViewClient {

    /**
     * Overriding one overload leaves the other unchanged, and the other still returns false.
     */
    public boolean shouldOverrideUrlLoading(IWebView view, String url) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(IWebView view, IWebResourceRequest request) {
        return false;
    }

    public void onPageStarted(IWebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(IWebView view, String url) {
    }

    /**
     * Null here means no substitute response. AndroidWebResourceResponse.convert also yields null
     * for any response not of its own type, and the web view then loads the resource itself.
     */
    public IWebResourceResponse shouldInterceptRequest(IWebView view, String url) {
        return null;
    }

    public IWebResourceResponse shouldInterceptRequest(IWebView view, IWebResourceRequest request) {
        return null;
    }

    public void onLoadResource(IWebView view, String url) {
    }

    public void onReceivedError(IWebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedError(IWebView view, IWebResourceRequest request, AndroidWebResourceError error) {
    }

    public void onReceivedHttpError(IWebView view, IWebResourceRequest request, IWebResourceResponse errorResponse) {
    }

    public boolean onReceivedSslError(IWebView view, AndroidSslErrorHandler handler, AndroidSslError error) {
        return false;
    }

    public boolean onReceivedClientCertRequest(IWebView view, AndroidClientCertRequest request) {
        return false;
    }

    public boolean onReceivedHttpAuthRequest(IWebView view, AndroidHttpAuthHandler handler, String host, String realm) {
        return false;
    }
}
