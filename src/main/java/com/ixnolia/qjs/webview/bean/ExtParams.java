package com.ixnolia.qjs.webview.bean;

/**
 * The web page's extra settings, sent as JSON in WebViewActivity_ext_params.
 */
public class ExtParams {

    public boolean fullScreen;

    public String title;
}
