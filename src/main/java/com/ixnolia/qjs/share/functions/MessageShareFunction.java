/*
 * Opens the device's SMS composer prefilled with the request's "mes" text, returning TRUE once the
 * activity is started.
 */
package com.ixnolia.qjs.share.functions;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonElement;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridgeContext;
import com.garverix.utils.GsonUtils;

/**
 * @Description: 分享消息
 */
public class MessageShareFunction implements Function {

    @Override
    public String name() {
        return "qk_share_systemMessage";
    }

    @Override
    public JsonElement execute(JsBridgeContext jsBridgeContext, JsonElement request,  String responseCallBackId) {

        try {
            // A non-object request, a missing or non-string "mes", or no app able to take the
            // intent all throw and land in the catch, which returns FALSE.
            String mes = request.getAsJsonObject().get("mes").getAsString();
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", mes);
            // The flag is set because the bridge context may not be an Activity, and starting from
            // a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jsBridgeContext.getContext().startActivity(intent);
            return GsonUtils.TRUE;
        } catch (Exception e) {
            e.printStackTrace();
            return GsonUtils.FALSE;
        }
    }
}
