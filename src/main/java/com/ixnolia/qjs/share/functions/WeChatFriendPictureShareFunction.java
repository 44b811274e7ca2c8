/*
 * Registers qk_share_wx_picture as an AbsShareFunction aimed at WX_SESSION, so it uses the login
 * keys and getShareAppList.
 */
package com.ixnolia.qjs.share.functions;

import com.garverix.component.share.base.SharePlatform;

/**
 * @Description: 微信好友分享图片
 */
public class WeChatFriendPictureShareFunction extends AbsShareFunction {

    @Override
    public String name() {
        return "qk_share_wx_picture";
    }

    @Override
    protected SharePlatform getSharePlatform() {
        return SharePlatform.WX_SESSION;
    }
}
