/*
 * Binds qk_share_Apprentice to the WX_SESSION share path of AbsShareFunction; the picture and text
 * functions use the same platform.
 */
package com.ixnolia.qjs.share.functions;

import com.garverix.component.share.base.SharePlatform;

/**
 * @Description: 分享微信好友
 */
public class WeChatFriendShareFunction extends AbsShareFunction {

    @Override
    public String name() {
        return "qk_share_Apprentice";
    }

    @Override
    protected SharePlatform getSharePlatform() {
        return SharePlatform.WX_SESSION;
    }


}
