package com.ixnolia.qjs.share;

import android.app.Activity;

import com.garverix.component.share.base.IShareCallBack;
import com.garverix.component.share.base.IShareContentProvider;
import com.garverix.component.share.base.SharePlatform;
import com.garverix.component.share.qq.QQShareHandler;
import com.garverix.component.share.wechat.WechatShareHandler;

/**
 * Hands a share to the platform's handler: WeChat chats and timeline with the share-app list, QQ and
 * QZone through Umeng. Images may be downloaded for sharing.
 */
public class ShareCenter {

    public static void toShare(Activity activity, IShareContentProvider provider, SharePlatform platform,
                               String shareAppList, IShareCallBack callBack) {
        switch (platform) {
            case WX_SESSION:
            case WX_TIMELINE:
                new WechatShareHandler().toShare(activity, platform, provider, callBack, () -> true, shareAppList);
                break;
            case QQ_SESSION:
            case QQ_ZONE:
                new QQShareHandler().toShare(activity, platform, provider, callBack, () -> true, shareAppList);
                break;
            default:
                callBack.onError(platform, new UnsupportedOperationException("不支持分享到" + platform));
                break;
        }
    }
}
