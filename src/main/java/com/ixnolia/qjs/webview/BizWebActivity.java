/*
 * Specializes the web screen so each top-level load carries the app's query parameters and a JS
 * bridge is always attached. It adds a client that rewrites in-page navigations the same way, and
 * closes the screen when no URL was passed.
 */
package com.ixnolia.qjs.webview;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.garverix.component.webview.IWebView;
import com.garverix.component.webview.jsbridge.JsBridge;

public class BizWebActivity extends WebViewActivity {

    @Override
    protected IWebView createWebView(ViewGroup container) throws Throwable {
        IWebView webView = super.createWebView(container);
        webView.addWebViewClient(new BizWebViewClient());
        return webView;
    }

    @Override
    protected JsBridge attachJsBridge(Intent intent, IWebView webView, ViewGroup container) {
        // Ignores the js-bridge intent extra the parent checks, so the bridge exists on every
        // business page.
        return WebViewFactory.newJsBridge(this, webView, container);
    }

    @Override
    protected void loadUrl(String url) {
        // appendParams would turn an empty URL into an empty string, so the screen is closed
        // instead of loading nothing.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        super.loadUrl(WebViewFactory.appendParams(url));
    }
}
