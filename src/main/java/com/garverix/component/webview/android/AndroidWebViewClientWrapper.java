/*
 * Adapts platform view-client callbacks to a list of IWebViewClient listeners. Each listener gets
 * the owning IWebView, and platform request, error, response and handler objects are wrapped in
 * the component's own types, or passed as null when the platform gives null. Listeners are called
 * in the order they were added. For URL overriding and request interception the first listener
 * that handles the event wins and later ones are not asked. For SSL errors, client-certificate
 * requests and HTTP auth every listener is called, and the request is cancelled unless at least
 * one returns true.
 */
package com.garverix.component.webview.android;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garverix.component.webview.IWebResourceResponse;
import com.garverix.component.webview.IWebView;
import com.garverix.component.webview.IWebViewClient;

import java.util.LinkedList;

/**
 * android.webkit.WebViewClient的包装类<br/>
 */
class AndroidWebViewClientWrapper extends WebViewClient {

    /**
     * Ordered and allows duplicates: a listener added twice is called twice, and removing it drops
     * only its first occurrence.
     */
    private LinkedList<IWebViewClient> mList;
    /**
     * The owning wrapper; listeners receive it instead of the platform WebView, and the fallback
     * load for http links goes through it.
     */
    private IWebView mView;

    public AndroidWebViewClientWrapper(IWebView view) {
        mList = new LinkedList<>();
        mView = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Stops at the first listener that returns true.
        for (IWebViewClient webViewClient : mList) {
            if(webViewClient.shouldOverrideUrlLoading(mView, url)){
                return true;
            }
        }
        // When no listener takes the link, http and https URLs are loaded in this same view
        // through the IWebView, and any other scheme is not loaded at all. Returning true in every
        // case keeps the platform from handling the navigation itself.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            mView.loadUrl(url);
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request is wrapped once and the same wrapper object goes to every listener.
        AndroidWebResourceRequest webResourceRequest = null;
        if (request != null) {
            webResourceRequest = new AndroidWebResourceRequest(request);
        }

        for (IWebViewClient webViewClient : mList) {
            if(webViewClient.shouldOverrideUrlLoading(mView, webResourceRequest)){
                return true;
            }
        }

        // 没有client处理时交给默认实现
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Every listener is notified, and none of them can stop the others.
        for (IWebViewClient webViewClient : mList) {
            webViewClient.onPageStarted(mView, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        for (IWebViewClient webViewClient : mList) {
            webViewClient.onPageFinished(mView, url);
        }
    }

    @SuppressWarnings("deprecation") // 兼容旧版本的WebView实现
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The first non-null response is converted to the platform type and used, and later
        // listeners are not asked. If none answers, the default result lets the normal network
        // load go ahead.
        IWebResourceResponse webResourceResponse;
        for (IWebViewClient webViewClient : mList) {
            webResourceResponse = webViewClient.shouldInterceptRequest(mView, url);
            if (webResourceResponse != null) {
                return AndroidWebResourceResponse.convert(webResourceResponse);
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        AndroidWebResourceRequest webResourceRequest = null;
        if (request != null) {
            webResourceRequest = new AndroidWebResourceRequest(request);
        }
        IWebResourceResponse webResourceResponse;
        // Same first-answer rule as the URL-based version above, but listeners get the wrapped
        // request, or null if the platform passed none.
        for (IWebViewClient webViewClient : mList) {
            webResourceResponse = webViewClient.shouldInterceptRequest(mView, webResourceRequest);
            if (webResourceResponse != null) {
                return AndroidWebResourceResponse.convert(webResourceResponse);
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        for (IWebViewClient webViewClient : mList) {
            webViewClient.onLoadResource(mView, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        for (IWebViewClient webViewClient : mList) {
            webViewClient.onReceivedError(mView, errorCode, description, failingUrl);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        AndroidWebResourceRequest webResourceRequest = null;
        if (request != null) {
            webResourceRequest = new AndroidWebResourceRequest(request);
        }
        AndroidWebResourceError webResourceError = null;
        if (error != null) {
            webResourceError = new AndroidWebResourceError(error);
        }
        // Error callbacks only notify listeners; the wrapper takes no action of its own.
        for (IWebViewClient webViewClient : mList) {
            webViewClient.onReceivedError(mView, webResourceRequest, webResourceError);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        AndroidWebResourceRequest webResourceRequest = null;
        if (request != null) {
            webResourceRequest = new AndroidWebResourceRequest(request);
        }
        AndroidWebResourceResponse response = null;
        if (errorResponse != null) {
            response = new AndroidWebResourceResponse(errorResponse);
        }
        for (IWebViewClient webViewClient : mList) {
            webViewClient.onReceivedHttpError(mView, webResourceRequest, response);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        AndroidSslErrorHandler sslErrorHandler = null;
        if (handler != null) {
            sslErrorHandler = new AndroidSslErrorHandler(handler);
        }
        AndroidSslError sslError = null;
        if (error != null) {
            sslError = new AndroidSslError(error);
        }

        // 没有client处理时取消请求
        boolean nextProceed = false;
        // The loop does not stop at the first true, so every listener still sees the error after
        // one has accepted it. A true result means that listener takes over the decision, and the
        // wrapper then leaves the handler alone.
        for (IWebViewClient webViewClient : mList) {
            if (webViewClient.onReceivedSslError(mView, sslErrorHandler, sslError)) {
                nextProceed = true;
            }
        }
        if (!nextProceed) {
            // With an empty list the loop never sets the flag, so the load is cancelled.
            handler.cancel();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        AndroidClientCertRequest certRequest = null;
        if (request != null) {
            certRequest = new AndroidClientCertRequest(request);
        }
        // Same any-true rule as SSL errors: the certificate request is cancelled unless at least
        // one listener returned true.
        boolean nextProceed = false;
        for (IWebViewClient webViewClient : mList) {
            if (webViewClient.onReceivedClientCertRequest(mView, certRequest)) {
                nextProceed = true;
            }
        }
        if(!nextProceed) {
            request.cancel();
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        AndroidHttpAuthHandler httpAuthHandler = null;
        if (handler != null) {
            httpAuthHandler = new AndroidHttpAuthHandler(handler);
        }
        // Same any-true rule again: the auth request is cancelled unless a listener returned true,
        // for example with no listeners registered.
        boolean nextProceed = false;
        for (IWebViewClient webViewClient : mList) {
            if (webViewClient.onReceivedHttpAuthRequest(mView, httpAuthHandler, host, realm)) {
                nextProceed = true;
            }
        }
        if(!nextProceed) {
            handler.cancel();
        }
    }

    /**
     * Callers must not add null, since every callback loop calls methods on each entry.
     */
    public void addWebViewClient(IWebViewClient webViewClient) {
        mList.add(webViewClient);
    }


    public void removeWebViewClient(IWebViewClient webViewClient) {
        mList.remove(webViewClient);
    }

    /**
     * After clearing, each callback falls back to its default branch: http links load in place,
     * interception defers to the platform, and SSL, certificate and auth requests are cancelled.
     */
    public void removeWebViewClient() {
        mList.clear();
    }

}
