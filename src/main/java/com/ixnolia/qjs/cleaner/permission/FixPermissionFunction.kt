/*
 * Handles the web bridge call fixPermission. It takes a permission code string from the JS data,
 * launches FixPermissionActivity for it, and answers asynchronously with the full permission state
 * once that activity reports back. It returns {"result":0} at once when the context, data or
 * activity is missing. Otherwise it returns null, because the real reply comes later through
 * sendResponseToJs.
 */
package com.ixnolia.qjs.cleaner.permission

import android.os.Build
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.garverix.callback.Callback
import com.garverix.component.webview.jsbridge.JsBridgeContext
import com.garverix.utils.ToastUtils

class FixPermissionFunction : GetPermissionStateFunction() {
    override fun name(): String {
        return "fixPermission"
    }

    override fun execute(context: JsBridgeContext?, data: JsonElement?, callbackId: String?): JsonElement? {
        val o = JsonObject()
        o.addProperty("result", 0)
        if (data == null || context == null) {
            return o
        }
        val activity = context.activity ?: return o
        val permission = data.asString
        // Usage-access repair is refused below API 23, which matches the state check that always
        // reports false there.
        if (Build.VERSION.SDK_INT < 23 && permission == "open_use_condition") {
            ToastUtils.show(activity, "您的手机版本过低，不支持修复该权限")
            return null
        }
        // Success and failure both send the same fresh snapshot, so the page learns the outcome
        // only by comparing states.
        FixPermissionActivity.startActivity(activity, permission, object : Callback<Void> {
            override fun onSuccess(v: Void?) {
                context.sendResponseToJs(callbackId, getAllPermissionState(activity))
            }

            override fun onFail(code: Int, message: String?, throwable: Throwable?) {
                context.sendResponseToJs(callbackId, getAllPermissionState(activity))
            }
        })
        return null
    }

}
