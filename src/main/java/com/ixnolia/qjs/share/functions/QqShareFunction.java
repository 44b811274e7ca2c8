/*
 * Bridge function qk_share_qq_article that runs the shared AbsShareFunction flow against the QQ
 * session platform.
 */
package com.ixnolia.qjs.share.functions;

import com.garverix.component.share.base.SharePlatform;

/**
 * @Description: 分享qq
 */
public class QqShareFunction extends AbsShareFunction {

    @Override
    public String name() {
        return "qk_share_qq_article";
    }

    @Override
    protected SharePlatform getSharePlatform() {
        return SharePlatform.QQ_SESSION;
    }
}
