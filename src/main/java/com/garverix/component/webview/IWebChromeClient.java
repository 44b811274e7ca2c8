package com.garverix.component.webview;

/**
 * Page progress, title and prompt callbacks of an IWebView; each does nothing by default.
 */
public abstract class IWebChromeClient {

    public void onProgressChanged(IWebView view, int newProgress) {
    }

    public void onReceivedTitle(IWebView view, String title) {
    }

    /**
     * @return true when this client handled the prompt.
     */
    public boolean onJsPrompt(IWebView view, String url, String message, String defaultValue, IJsPromptResult result) {
        return false;
    }
}
