package com.garverix.component.share.base;

/**
 * Share targets passed to every IShareCallBack method.
 */
public enum SharePlatform {
    WX_SESSION,     // 微信好友
    WX_TIMELINE,    // 微信朋友圈
    QQ_SESSION,     // QQ 好友
    QQ_ZONE,        // QQ 空间
    SINA            // 微博
    ;
}
