/*
 * Object exposed to page scripts. notice hands each JSON message to the bridge, which parses it on
 * another thread.
 */
package com.garverix.component.webview.jsbridge;

import android.webkit.JavascriptInterface;

public class JsBridgeInterface {

    private JsBridge mJsBridge;

    public JsBridgeInterface(JsBridge jsBridge) {
        mJsBridge = jsBridge;
    }

    @JavascriptInterface
    public void notice(String json) {
        mJsBridge.onJsCall(json);
    }
}
