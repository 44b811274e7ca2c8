/*
 * Bridge function that copies a string from the page to the system clipboard and reports the
 * outcome to the page as a JSON boolean.
 */
package com.ixnolia.qjs.webview.functions;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.google.gson.JsonElement;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridgeContext;
import com.garverix.utils.GsonUtils;

/**
 * JS bridge function qk_copy: puts the text the page sends on the clipboard.
 */
public class CopyFunction implements Function {

    @Override
    public String name() {
        return "qk_copy";
    }

    @Override
    public JsonElement execute(JsBridgeContext context, JsonElement params, String id) {
        // Only a JSON primitive is copied, and a number or boolean is copied as its text. An
        // object, an array or missing params gives false and leaves the clipboard as it was.
        if (params == null || !params.isJsonPrimitive()) {
            return GsonUtils.FALSE;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", params.getAsString()));
        return GsonUtils.TRUE;
    }
}
