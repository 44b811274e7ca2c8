/*
 * Fetches the WeChat user's profile through Umeng and returns it to JS asynchronously. execute
 * returns null on every path. Each outcome, including a missing activity or app, is delivered with
 * sendResponseToJs under responseCallBackId. When the app is not installed, a warning dialog is
 * shown instead. Otherwise the pay key and secret from Config are registered, authorization is
 * requested for getPlatformInfo, and the listener maps Umeng's result keys onto the field names
 * the page expects.
 */
package com.ixnolia.qjs.share.functions;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garverix.component.store.config.Config;
import com.garverix.component.ui.dialog.CommonDialog;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridgeContext;
import com.garverix.provider.ProviderHelper;
import com.garverix.utils.GsonUtils;
import com.garverix.utils.PackageUtils;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixnolia.qjs.share.R;

import java.util.Map;

/**
 * @Description: 微信授权
 */
public class WeChatPayFunction implements Function {

    @Override
    public String name() {
        return "qk_wechatAuth";
    }

    @Override
    public JsonElement execute(JsBridgeContext jsBridgeContext, JsonElement request, String responseCallBackId) {
        Activity activity = jsBridgeContext.getActivity();
        if (activity == null) {
            jsBridgeContext.sendResponseToJs(responseCallBackId, GsonUtils.FALSE);
            return null;
        }

        // The dialog asks the user to install the app before withdrawing; JS still gets FALSE, so
        // the page's callback is not left waiting.
        if (!PackageUtils.isApkInstalled(activity, "com.tencent.mm")) {
            new CommonDialog.Builder()
                    .setIcon(R.drawable.ui_dialog_icon_warning)
                    .setContent("手机未安装微信\n请下载安装之后再来提现吧")
                    .setBtn1Text("知道啦")
                    .setOnClickListener((dialog, which) -> dialog.dismiss())
                    .buildSingleBtnDialog(activity)
                    .show();
            jsBridgeContext.sendResponseToJs(responseCallBackId, GsonUtils.FALSE);
            return null;
        }

        Config config = ProviderHelper.firstByValueType(Config.class, "config");
        // These are the pay credentials rather than the login ones AbsShareFunction sets, and
        // since PlatformConfig is static this replaces whatever WeChat key a share set earlier.
        PlatformConfig.setWeixin(config.wxPayConfig.appKey, config.wxPayConfig.appSecret);
        UMShareAPI umShareAPI = UMShareAPI.get(jsBridgeContext.getContext());
        UMShareConfig shareConfig = new UMShareConfig();
        // Asks Umeng to run authorization when fetching user info, so getPlatformInfo goes through
        // the auth step.
        shareConfig.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(shareConfig);
        umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Renames Umeng's keys for JS: name to nickname, iconurl to headUrl, uid to
                // unionId and openid to openId; a key absent from the map becomes a JSON null
                // property.
                JsonObject json = new JsonObject();
                json.addProperty("nickname", map.get("name"));
                json.addProperty("language", map.get("language"));
                json.addProperty("city", map.get("city"));
                json.addProperty("headUrl", map.get("iconurl"));
                json.addProperty("province", map.get("province"));
                json.addProperty("unionId", map.get("uid"));
                json.addProperty("openId", map.get("openid"));
                json.addProperty("gender", map.get("gender"));
                json.addProperty("country", map.get("country"));
                jsBridgeContext.sendResponseToJs(responseCallBackId, json);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Errors and cancellation both report FALSE, so the page cannot tell them apart.
                jsBridgeContext.sendResponseToJs(responseCallBackId, GsonUtils.FALSE);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                jsBridgeContext.sendResponseToJs(responseCallBackId, GsonUtils.FALSE);
            }
        });
        return null;
    }
}
