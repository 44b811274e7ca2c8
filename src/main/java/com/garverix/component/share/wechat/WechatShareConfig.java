/*
 * Registers the WeChat app id and key with Umeng's PlatformConfig.
 */
package com.garverix.component.share.wechat;

import com.umeng.socialize.PlatformConfig;

/**
 *
 * 对应于微信和朋友圈分享所需要的配置文件
 *
 */

public class WechatShareConfig {

    public static void setConfig(String appId,String key){
        PlatformConfig.setWeixin(appId,key);
    }

}
