// Stand-in for Umeng U-Share's platform enum (com.umeng.socialize, not served): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN
}
