/*
 * Registers qk_share_wx_circle_picture as a WX_TIMELINE share, so AbsShareFunction picks the
 * timeline app list from Config.
 */
package com.ixnolia.qjs.share.functions;

import com.garverix.component.share.base.SharePlatform;

/**
 * @Description: 分享微信朋友圈图片
 */
public class WeChatTimeLinePictureShareFunction extends AbsShareFunction {

    @Override
    public String name() {
        return "qk_share_wx_circle_picture";
    }

    @Override
    protected SharePlatform getSharePlatform() {
        return SharePlatform.WX_TIMELINE;
    }
}
