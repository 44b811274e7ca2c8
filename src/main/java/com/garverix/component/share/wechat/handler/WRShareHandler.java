/*
 * Routes WeChat shares and holds the state its subclasses share. toShare calls init to store the
 * arguments, keeping the activity weakly, and then findCanShareAppAndShare chooses a handler.
 * Content without media is shared as plain text, and WEBPAGE and MINI_PROGRAM ask
 * ShareUtils.shareWxReady for a usable third-party app. A non-null answer sends webpages to
 * UseOtherAppShareHandler and mini programs to UseMiniProgramShareHandler, and everything else
 * goes to UseIntentShareHandler. Subclasses override toShare and call init directly, so routing
 * happens only once.
 */
package com.garverix.component.share.wechat.handler;

import android.app.Activity;

import com.garverix.component.share.base.IShareCallBack;
import com.garverix.component.share.base.IShareContentProvider;
import com.garverix.component.share.base.IShareHandler;
import com.garverix.component.share.base.Interceptor;
import com.garverix.component.share.base.SharePlatform;
import com.garverix.component.share.base.model.IMediaData;
import com.garverix.component.share.base.model.ImageData;
import com.garverix.component.share.base.model.WebPageData;
import com.garverix.component.share.wechat.miniprogram.UseMiniProgramShareHandler;
import com.garverix.component.share.wechat.wrshare.ShareUtils;

import java.lang.ref.WeakReference;

/**
 * 微信分享 基础处理中心
 */

public class WRShareHandler implements IShareHandler {

    /**
     * Holds the activity weakly; subclasses read it through get() at each use.
     */
    protected WeakReference<Activity> weakReference;
    protected IShareCallBack callBack;
    protected SharePlatform platform;
    protected IShareContentProvider shareContent;
    protected Interceptor interceptor;
    /**
     * Result of shareWxReady; null means the third-party app path is not used.
     */
    protected String[] strings;

    @Override
    public void toShare(Activity activity, SharePlatform platform, IShareContentProvider shareContent, IShareCallBack callBack, Interceptor interceptor, String packages) {
        init(activity, platform, shareContent, callBack, interceptor);
        findCanShareAppAndShare(packages);
    }

    /**
     * Public so each subclass can load state in its own toShare without going through the router.
     */
    public void init(Activity activity, SharePlatform platform, IShareContentProvider shareContent, IShareCallBack callBack, Interceptor interceptor) {
        this.weakReference = new WeakReference<>(activity);
        this.platform = platform;
        this.shareContent = shareContent;
        this.callBack = callBack;
        this.interceptor = interceptor;
    }

    private void findCanShareAppAndShare(String packages) {
        if (shareContent.getMediaData() == null) {
            // For example, title "T" and description "D" share "T D".
            ShareUtils.sharePureText(weakReference.get(), shareContent.getTitle() + " " + shareContent.getDescription());
            return;
        }
        if (packages == null) {
            //客户端告知要分享的三方应用集合为空
            strings = null;
        }
        //分享带网页和小程序的类型时，需要判断是否存在可用于内容分享的三方应用
        if (shareContent.getMediaData().getMediaType() == IMediaData.MediaType.WEBPAGE || shareContent.getMediaData().getMediaType() == IMediaData.MediaType.MINI_PROGRAM) {
            strings = ShareUtils.shareWxReady(weakReference.get(), null, packages);
        } else {
            strings = null;
        }
        if (strings != null && shareContent.getMediaData().getMediaType() == IMediaData.MediaType.WEBPAGE) {
            new UseOtherAppShareHandler(strings).toShare(weakReference.get(), platform, shareContent, callBack, interceptor, packages);
        } else if (strings != null && strings != null && shareContent.getMediaData().getMediaType() == IMediaData.MediaType.MINI_PROGRAM) {
            new UseMiniProgramShareHandler(strings).toShare(weakReference.get(), platform, shareContent, callBack, interceptor, packages);
        } else {
            // Also covers WEBPAGE with no app found, which UseIntentShareHandler shares as text.
            new UseIntentShareHandler().toShare(weakReference.get(), platform, shareContent, callBack, interceptor, packages);
        }
    }


    /**
     * Returns the media itself for IMAGE, the page image (possibly null) for WEBPAGE, and null for
     * other types; the media must be non-null.
     */
    protected ImageData getImageData(IShareContentProvider shareContent) {
        ImageData imageData = null;
        IMediaData mediaData = shareContent.getMediaData();
        switch (mediaData.getMediaType()) {
            case IMAGE:
                imageData = (ImageData) mediaData;
                break;
            case WEBPAGE:
                WebPageData pageData = (WebPageData) shareContent.getMediaData();
                imageData = pageData.getImageData();
                break;
        }
        return imageData;
    }

}
