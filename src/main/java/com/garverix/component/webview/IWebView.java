/*
 * Declares what callers do with a web view without touching its engine: attach it to a ViewGroup
 * with Options, load pages and move through history, pause, resume and destroy it, run scripts and
 * expose Java objects to the page. Clients are added and removed rather than set, so several
 * IWebViewClient and IWebChromeClient instances can listen to one view at once.
 */
package com.garverix.component.webview;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * A web view that the app drives without depending on the engine behind it.
 */
public interface IWebView {

    /**
     * Both attach methods declare Throwable, so every caller must catch or rethrow any failure
     * while attaching.
     */
    void attachToViewGroup(ViewGroup viewGroup) throws Throwable;

    void attachToViewGroup(ViewGroup viewGroup, Options options) throws Throwable;

    void setOption(Options options);

    Options getOptions();

    void detachFromViewGroup();

    String getUrl();

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    void reload();

    void removeAllViews();

    void onPause();

    void pauseTimers();

    void onResume();

    void resumeTimers();

    void destroy();

    void clearHistory();

    boolean canGoBack();

    void goBack();

    boolean canGoForward();

    boolean canGoBackOrForward(int steps);

    void goForward();

    void addWebViewClient(IWebViewClient webViewClient);

    void removeAllWebViewClient();

    void removeWebViewClient(IWebViewClient webViewClient);

    void addWebChromeClient(IWebChromeClient webChromeClient);

    void removeAllWebChromeClient();

    void removeWebChromeClient(IWebChromeClient webChromeClient);

    void evaluateJavascript(String script);

    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String name);

    void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener);

    interface OnScrollChangeListener {
        void onScrollChange(View v, int l, int t, int oldl, int oldt);
    }
}
