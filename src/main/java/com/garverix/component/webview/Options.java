package com.garverix.component.webview;

import android.webkit.WebSettings;

/**
 * Settings applied to a web view when it is attached. JavaScript and DOM storage are on, which the
 * JS bridge and the app's pages need.
 */
public class Options {

    public boolean debuggable;
    public boolean javaScriptEnabled = true;
    public boolean domStorageEnabled = true;
    public int cacheMode = WebSettings.LOAD_DEFAULT;
    public int textZoom = 100;
    public int mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
    /**
     * Empty keeps the web view's own user agent.
     */
    public String userAgentString;
}
