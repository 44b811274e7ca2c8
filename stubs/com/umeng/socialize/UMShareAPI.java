// Stand-in for Umeng U-Share's entry point (com.umeng.socialize, not served). WeChat sign-in is not rebuilt:
// getPlatformInfo answers for a WeChat user of this device and of the registered WeChat app id, with ids
// derived from both (see userOf), so the app's server can make or find that user at /login/wx.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (platform != SHARE_MEDIA.WEIXIN || TextUtils.isEmpty(PlatformConfig.weixinAppId)) {
            listener.onError(platform, 0, new IllegalStateException("no app id registered for " + platform));
            return;
        }
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.onComplete(platform, 0, userOf(PlatformConfig.weixinAppId, androidId == null ? "" : androidId));
    }

    /**
     * openid = "wxo_" + the first 24 hex digits of SHA-256(appId + "|" + androidId); uid (the union id) =
     * "wxu_" + the first 24 hex digits of SHA-256(androidId), the same for every app id on one device.
     */
    private static Map<String, String> userOf(String appId, String androidId) {
        String openId = "wxo_" + sha256Hex(appId + "|" + androidId).substring(0, 24);
        String unionId = "wxu_" + sha256Hex(androidId).substring(0, 24);
        Map<String, String> user = new HashMap<>();
        user.put("openid", openId);
        user.put("uid", unionId);
        user.put("name", "WeChat-" + unionId.substring(4, 10));
        user.put("iconurl", "");
        user.put("gender", "0");
        user.put("language", "zh_CN");
        user.put("country", "CN");
        user.put("province", "");
        user.put("city", "");
        return user;
    }

    private static String sha256Hex(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Nothing is pending on a platform app, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
