package com.garverix.component.webview;

/**
 * The answer to a page's window.prompt, handed to IWebChromeClient.onJsPrompt.
 */
public interface IJsPromptResult {

    void confirm();
}
