// Stand-in for Umeng U-Share's platform keys (com.umeng.socialize, not served): keeps the keys the app registers.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinAppId;
    static String weixinSecret;
    static String qqAppId;
    static String qqKey;

    public static void setWeixin(String appId, String secret) {
        weixinAppId = appId;
        weixinSecret = secret;
    }

    public static void setQQZone(String appId, String key) {
        qqAppId = appId;
        qqKey = key;
    }
}
