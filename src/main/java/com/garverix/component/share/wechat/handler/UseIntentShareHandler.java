/*
 * Shares to WeChat with intents and ShareUtils calls instead of a third-party app. toShare runs
 * the inherited init and then shareOfIntent. IMAGE media is turned into a file and shared, and
 * every other type is sent as plain text from getAllContent. With a file, WX_SESSION goes through
 * throughSdkShareWXImage, using shareWxReady's result when a package list was given, while
 * WX_TIMELINE shares the text together with the image.
 */
package com.garverix.component.share.wechat.handler;

import android.app.Activity;

import com.garverix.component.share.base.IShareCallBack;
import com.garverix.component.share.base.IShareContentProvider;
import com.garverix.component.share.base.Interceptor;
import com.garverix.component.share.base.SharePlatform;
import com.garverix.component.share.base.imgtransform.base.ImageTransformCallBack;
import com.garverix.component.share.base.model.IMediaData;
import com.garverix.component.share.base.model.ImageData;
import com.garverix.component.share.base.model.WebPageData;
import com.garverix.component.share.wechat.wrshare.ShareUtils;

import java.io.File;

/**
 * 使用intent方式分享到微信
 */

public class UseIntentShareHandler extends WRShareHandler {

    @Override
    public void toShare(Activity activity, SharePlatform platform, IShareContentProvider shareContent, IShareCallBack callBack, Interceptor interceptor, String packages) {
        init(activity, platform, shareContent, callBack, interceptor);
        shareOfIntent(packages);
    }

    private void shareOfIntent(final String shareApplist) {
        // Media must be non-null here; WRShareHandler sends null media to plain text before it
        // creates this handler.
        IMediaData mediaData = shareContent.getMediaData();
        switch (mediaData.getMediaType()) {
            case IMAGE:
                getImageFileAndShare(getImageData(shareContent),shareApplist);
                break;
            default:
                /*说明：
                * 1.此处是处理没有做其他特殊处理的类型的分享，以纯文本方式分享*/
                ShareUtils.sharePureText(weakReference.get(), getAllContent(shareContent));
                break;
        }


    }

    private void getImageFileAndShare(ImageData imageData, final String shareApplist) {
        if(imageData == null){
            ShareUtils.sharePureText(weakReference.get(),getAllContent(shareContent));
            return;
        }

        //是否允许直接下载，下载完毕后分享
        if (!interceptor.allowDownloadImage()) {
            // If downloading is refused, nothing is shared and no callback fires.
            return;
        }
        imageData.asFile(new ImageTransformCallBack<File>() {
            @Override
            public void callBack(File file) {
                toShare(file,shareApplist);
            }

            @Override
            public void onFail(Exception e) {
                // A failed conversion falls back to a plain-text share instead of reporting an
                // error.
                ShareUtils.sharePureText(weakReference.get(), getAllContent(shareContent));
            }
        });
    }

    private void toShare(File file, String shareApplist) {
        // Only the IMAGE path reaches this method, so strings depends only on whether shareApplist
        // is non-null.
        if (shareApplist != null && shareContent.getMediaData().getMediaType() == IMediaData.MediaType.IMAGE) {
            strings = ShareUtils.shareWxReady(weakReference.get(), null, shareApplist);
        } else {
            strings = null;
        }
        // Platforms other than WX_SESSION and WX_TIMELINE match no case, so nothing is shared.
        switch (platform) {
            case WX_SESSION:
                ShareUtils.throughSdkShareWXImage(weakReference, strings == null ? null : strings[0], strings == null ? null : strings[1], file);
                break;
            case WX_TIMELINE:
                ShareUtils.shareTextAndImage(weakReference.get(), getAllContent(shareContent), file);
                break;
        }
    }

    private String getAllContent(IShareContentProvider shareContent) {
        String str = "";
        if (shareContent.getMediaData() != null) {
            if (shareContent.getMediaData().getMediaType() == IMediaData.MediaType.WEBPAGE) {
                WebPageData webPageData = (WebPageData) shareContent.getMediaData();
                str = webPageData.getWebUrl();
            }
        }
        return shareContent.getTitle() + " " + shareContent.getDescription() + "  " + str;
    }

}
