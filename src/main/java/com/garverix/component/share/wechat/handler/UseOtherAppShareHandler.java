/*
 * Shares WEBPAGE content to WeChat through a third-party app described by the array that
 * WRShareHandler got from shareWxReady; other media types are only logged. Without a page image,
 * timeline sends text through shareWXCriceText and session falls back to plain text. With an
 * image, asBitmap converts it and shareWXRX sends the title, description, URL and bitmap. The
 * interceptor is not consulted before the image is fetched.
 */
package com.garverix.component.share.wechat.handler;

import android.app.Activity;
import android.graphics.Bitmap;

import com.garverix.component.share.base.IShareCallBack;
import com.garverix.component.share.base.IShareContentProvider;
import com.garverix.component.share.base.Interceptor;
import com.garverix.component.share.base.SLogger;
import com.garverix.component.share.base.SharePlatform;
import com.garverix.component.share.base.imgtransform.base.ImageTransformCallBack;
import com.garverix.component.share.base.model.IMediaData;
import com.garverix.component.share.base.model.ImageData;
import com.garverix.component.share.base.model.WebPageData;
import com.garverix.component.share.wechat.wrshare.ShareUtils;

/**
 * 使用三方应用分享到微信
 */

public class UseOtherAppShareHandler  extends WRShareHandler{

    /**
     * Hides the inherited strings field. This constructor-set copy is the one read below, and it
     * needs at least two elements.
     */
    String[] strings;
    /**
     * Set before toShare runs, because the bitmap callback reads it later.
     */
    String webUrl;

    public UseOtherAppShareHandler(String[] strings) {
        this.strings = strings;
    }

    @Override
    public void toShare(Activity activity, SharePlatform platform, IShareContentProvider shareContent, IShareCallBack callBack, Interceptor interceptor, String packages) {
        init(activity, platform, shareContent, callBack, interceptor);
        shareOfOther();
    }

    private void shareOfOther() {
        IMediaData mediaData = shareContent.getMediaData();
        switch (mediaData.getMediaType()) {
            case WEBPAGE:
                WebPageData webPageData = (WebPageData) mediaData;
                webUrl = webPageData.getWebUrl();
                toShare(webPageData, webPageData.getImageData());
                break;
            default:
                // Unsupported types are only logged; callBack is not notified.
                SLogger.get().e("暂不支持%s类型进行微信分享",platform);
                break;
        }
    }


    private void toShare(final WebPageData webPageData, final ImageData imageData) {
        if(imageData == null){
            switch (platform) {
                case WX_TIMELINE:
                    ShareUtils.shareWXCriceText(weakReference, strings[0], strings[1], shareContent.getTitle() + "  " + shareContent.getDescription() + "  " + webPageData.getWebUrl(),1);
                    break;
                case WX_SESSION:
                default:
                    // WX_SESSION and any other non-timeline platform share plain text without
                    // using the app array.
                    ShareUtils.sharePureText(weakReference.get(), shareContent.getTitle() + "  " + shareContent.getDescription() + "  " + webPageData.getWebUrl());
                    break;
            }
            return;
        }

        imageData.asBitmap(new ImageTransformCallBack<Bitmap>() {
            @Override
            public void callBack(Bitmap bitmap) {
                // Scene 0 is used for WX_SESSION and 1 for any other platform.
                int scene = platform == SharePlatform.WX_SESSION ? 0 : 1;
                ShareUtils.shareWXRX(weakReference,
                        strings[0],
                        strings[1],
                        shareContent.getTitle(),
                        shareContent.getDescription(),
                        webUrl,
                        scene,
                        bitmap);
            }

            @Override
            public void onFail(Exception e) {
                // A failed bitmap retries with a null image, which takes the text-only branch.
                toShare(webPageData, null);
            }
        });
    }



}
