/*
 * Native handler that a page reaches by the name that name() returns.
 */
package com.garverix.component.webview.jsbridge;

import com.google.gson.JsonElement;

public interface Function {

    String name();

    JsonElement execute(JsBridgeContext context, JsonElement params, String id);
}
