package com.garverix.component.webview.jsbridge.function;

import com.google.gson.JsonElement;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridgeContext;
import com.garverix.utils.GsonUtils;

/**
 * JS bridge function hasNativeMethod: tells the page whether the bridge has a function of the
 * name it sends.
 */
public class HasNativeMethodFunction implements Function {

    @Override
    public String name() {
        return "hasNativeMethod";
    }

    @Override
    public JsonElement execute(JsBridgeContext context, JsonElement params, String id) {
        boolean has = params != null && params.isJsonPrimitive() && context.containsFunction(params.getAsString());
        return has ? GsonUtils.TRUE : GsonUtils.FALSE;
    }
}
