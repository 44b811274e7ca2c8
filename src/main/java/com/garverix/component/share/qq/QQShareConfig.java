/*
 * Registers the QQ app id and key with Umeng's PlatformConfig, which covers both QQ and QZone.
 */
package com.garverix.component.share.qq;

import com.umeng.socialize.PlatformConfig;

/**
 * 对应于QQ和QZone分享所需要的配置文件
 */
public class QQShareConfig {

    /**
     * qq分享参数配置
     */
    public static void setConfig(String appId, String key) {
        PlatformConfig.setQQZone(appId, key);
    }
}
