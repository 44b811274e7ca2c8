/*
 * Optional observer of bridge events whose methods are all empty, so a subclass overrides only
 * what it needs. Status values are NOT_ATTACH 0, ATTACHING 1, COMPLETED 2 and DETACHED 3. Each
 * method is called on whichever thread raised the event, such as the io or main executor.
 */
package com.garverix.component.webview.jsbridge;

import com.google.gson.JsonElement;
import com.garverix.callback.Callback2;

public class OnJsBridgeEventListener {

    protected void onStatusChanged(int status) {}

    public void onCallJs(String json) {}

    protected void onCallJsFunction(String functionName, JsonElement data, String callbackId, Callback2<JsBridgeContext, JsonElement> callback) {}

    protected void onJsCallFunction(String functionName, JsonElement data, String callbackId, Function function) {}

    protected void onJsSendResponse(String responseId, JsonElement data, Callback2<JsBridgeContext, JsonElement> callback) {}

    protected void onSendResponseToJs(String responseId, JsonElement data) {}

    public void onCallLazyFunction() {}

    protected void onFunctionAdded(Function function) {}

    protected void onFunctionRemoved(Function function) {}
}
