package com.garverix.component.webview.jsbridge.function;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.garverix.component.utils.SignUtils;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridgeContext;

/**
 * JS bridge function sign: signs the text the page sends with the app's request key, as requests
 * to the server are signed; "" when there is no text or no key.
 */
public class SignFunction implements Function {

    @Override
    public String name() {
        return "sign";
    }

    @Override
    public JsonElement execute(JsBridgeContext context, JsonElement params, String id) {
        String text = params != null && params.isJsonPrimitive() ? params.getAsString() : null;
        return new JsonPrimitive(SignUtils.sign(text));
    }
}
