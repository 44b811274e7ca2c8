/*
 * Tries to launch the app with package com.tencent.mm and returns TRUE or FALSE from
 * PackageUtils.lunchApp's result; the request is ignored.
 */
package com.ixnolia.qjs.share.functions;

import com.google.gson.JsonElement;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridgeContext;
import com.garverix.utils.GsonUtils;
import com.garverix.utils.PackageUtils;

/**
 * @Description: 打开微信
 */
public class OpenWechatFunction implements Function {

    @Override
    public String name() {
        return "qk_openWeChat";
    }

    @Override
    public JsonElement execute(JsBridgeContext jsBridgeContext,  JsonElement request,  String responseCallBackId) {
        if (PackageUtils.lunchApp(jsBridgeContext.getContext(), "com.tencent.mm")) {
            return GsonUtils.TRUE;
        }else{
            return GsonUtils.FALSE;
        }
    }
}
