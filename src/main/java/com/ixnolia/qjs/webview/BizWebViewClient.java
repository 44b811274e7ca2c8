/*
 * Sends every in-page navigation back through appendParams, returning true to mark the load as
 * handled here.
 */
package com.ixnolia.qjs.webview;

import com.garverix.component.webview.IWebView;
import com.garverix.component.webview.IWebViewClient;

public class BizWebViewClient extends IWebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(IWebView webView, String url) {
        webView.loadUrl(WebViewFactory.appendParams(url));
        return true;
    }
}
