/*
 * Passes the platform WebChromeClient callbacks on to a list of IWebChromeClient instances.
 * Progress and title go to every client in the list. A JavaScript prompt stops at the first client
 * that returns true, and if none does it falls back to the platform default. Clients receive the
 * IWebView given to the constructor, not the platform WebView.
 */
package com.garverix.component.webview.android;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garverix.component.webview.IJsPromptResult;
import com.garverix.component.webview.IWebChromeClient;
import com.garverix.component.webview.IWebView;

import java.util.LinkedList;

/**
 * android.webkit.WebChromeClient的包装类: hands each callback on to every added IWebChromeClient,
 * in the order they were added.
 */
class AndroidWebChromeClientWrapper extends WebChromeClient {

    private final LinkedList<IWebChromeClient> mList = new LinkedList<>();
    private final IWebView mView;

    public AndroidWebChromeClientWrapper(IWebView view) {
        mView = view;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        for (IWebChromeClient client : mList) {
            client.onProgressChanged(mView, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        for (IWebChromeClient client : mList) {
            client.onReceivedTitle(mView, title);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Adapts the platform result to IJsPromptResult through a method reference, so confirm is
        // the only answer a client can give.
        IJsPromptResult promptResult = result::confirm;
        for (IWebChromeClient client : mList) {
            // The first client that handles the prompt answers it.
            if (client.onJsPrompt(mView, url, message, defaultValue, promptResult)) {
                return true;
            }
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    public void addWebViewClient(IWebChromeClient client) {
        mList.add(client);
    }

    public void removeWebChromeClient(IWebChromeClient client) {
        mList.remove(client);
    }

    /**
     * Empties the whole list. The one-argument overload removes a single client, and only its
     * first occurrence if it was added twice.
     */
    public void removeWebChromeClient() {
        mList.clear();
    }
}
