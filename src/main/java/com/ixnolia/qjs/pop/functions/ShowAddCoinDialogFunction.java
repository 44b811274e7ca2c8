package com.ixnolia.qjs.pop.functions;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridgeContext;
import com.garverix.utils.GsonUtils;
import com.ixnolia.qjs.ad.bean.AddCoinData;
import com.ixnolia.qjs.pop.AddCoinDialogHelper;

/**
 * Shows the coin dialog for an award the page passes (the server's addCoinData). Answers TRUE once the
 * dialog shows, FALSE without an activity or award.
 */
public class ShowAddCoinDialogFunction implements Function {

    @Override
    public String name() {
        return "qk_showAddCoinDialog";
    }

    @Override
    public JsonElement execute(JsBridgeContext context, JsonElement params, String id) {
        Activity activity = context.getActivity();
        AddCoinData data;
        try {
            data = GsonUtils.gson.fromJson(params, AddCoinData.class);
        } catch (JsonParseException e) {
            data = null;
        }
        if (activity == null || data == null) {
            return GsonUtils.FALSE;
        }
        AddCoinDialogHelper.createDialog(activity, data).show();
        return GsonUtils.TRUE;
    }
}
