/*
 * A JS bridge Function named qk_bindPhoneNumber whose execute opens BindPhoneActivity from the
 * bridge's current activity. It ignores params and webViewHash and returns null on every path.
 */
package com.garverix.component.login.phone.bind;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridgeContext;

public class BindPhoneFunction implements Function
{
    @Override
    public String name()
    {
        return "qk_bindPhoneNumber";
    }

    @Override
    public JsonElement execute(JsBridgeContext jsContext, JsonElement params, String webViewHash)
    {
        Activity activity = jsContext.getActivity();
        // With no activity there is nothing to start from, so the call does nothing.
        if (null == activity)
        {
            return null;
        }

        Intent bindPhoneIntent = new Intent(activity, BindPhoneActivity.class);
        activity.startActivity(bindPhoneIntent);
        return null;
    }
}
