/*
 * Finishes the activity held by the JS bridge context and reports true to the page. When the
 * context has no activity, it does nothing and reports false.
 */
package com.garverix.component.webview.jsbridge.function;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridgeContext;
import com.garverix.utils.GsonUtils;

/**
 * JS bridge function closePage: closes the screen that shows the page.
 */
public class ClosePageFunction implements Function {

    @Override
    public String name() {
        return "closePage";
    }

    @Override
    public JsonElement execute(JsBridgeContext context, JsonElement params, String id) {
        Activity activity = context.getActivity();
        if (activity == null) {
            return GsonUtils.FALSE;
        }
        activity.finish();
        return GsonUtils.TRUE;
    }
}
