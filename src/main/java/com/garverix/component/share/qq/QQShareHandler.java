/*
 * Shares content to QQ friends or QZone through Umeng's ShareAction. toShare copies the activity,
 * callback, platform, content and interceptor into fields, and parseAndShare then chooses a path
 * by media type. The image and webpage paths first resolve an image, either wrapping a URL
 * directly or converting it to a file asynchronously, and shareToUm finally builds the
 * ShareAction. The asynchronous file callback reads those fields, so they must stay unchanged
 * until it fires. Every Umeng event is forwarded to IShareCallBack with the platform the caller
 * passed in.
 */
package com.garverix.component.share.qq;

import android.app.Activity;

import com.garverix.component.share.base.IShareCallBack;
import com.garverix.component.share.base.IShareContentProvider;
import com.garverix.component.share.base.IShareHandler;
import com.garverix.component.share.base.Interceptor;
import com.garverix.component.share.base.SLogger;
import com.garverix.component.share.base.SharePlatform;
import com.garverix.component.share.base.imgtransform.base.ImageTransformCallBack;
import com.garverix.component.share.base.model.IMediaData;
import com.garverix.component.share.base.model.ImageData;
import com.garverix.component.share.base.model.WebPageData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 分享到qq,可以是好友也可以是qzone
 */

public class QQShareHandler implements IShareHandler {

    private Activity mContext;
    private IShareCallBack callBack;
    private SharePlatform platform;
    private IShareContentProvider shareContent;
    private Interceptor interceptor;
    private UMWeb umWeb;

    @Override
    public void toShare(Activity activity,
                        SharePlatform platform,
                        IShareContentProvider shareContent,
                        IShareCallBack callBack,
                        Interceptor interceptor,
                        String packages) {
        WeakReference<Activity> weakReference = new WeakReference<Activity>(activity);
        mContext = weakReference.get();
        this.callBack = callBack;
        this.platform = platform;
        this.shareContent = shareContent;
        this.interceptor = interceptor;
        parseAndShare(shareContent);
    }

    /**
     * Content without media goes to IntentShareHandler and returns early. IMAGE shares the image
     * itself, WEBPAGE shares a UMWeb with the page image as its thumbnail, and any other type
     * shares only the title and description.
     */
    private void parseAndShare(IShareContentProvider shareContent) {
        //1.纯文本分享
        if (shareContent.getMediaData() == null) {
            new IntentShareHandler().toShare(mContext, platform, shareContent, callBack,interceptor,null);
            return;
        }

        IMediaData mediaData = shareContent.getMediaData();
        switch (mediaData.getMediaType()) {
            case IMAGE:
                // A null UMWeb tells getUMImageAndShare to make the image itself the shared media.
                getUMImageAndShare((ImageData) mediaData, null);
                break;
            case WEBPAGE:
                WebPageData webPageData = (WebPageData) mediaData;
                // The page's image may be null, in which case the UMWeb is shared without a
                // thumbnail.
                umWeb = new UMWeb(webPageData.getWebUrl());
                ImageData imageData = webPageData.getImageData();
                getUMImageAndShare(imageData, umWeb);
                break;
            default:
                shareToUm(mContext, mapTo(shareContent, null), callBack);
                break;
        }

    }

    /**
     * When umWeb is non-null, the image becomes its thumbnail and umWeb is the shared media;
     * otherwise the image is the media. A null imageData shares umWeb, or text only if umWeb is
     * also null.
     */
    private void getUMImageAndShare(ImageData imageData, UMWeb umWeb) {
        if (imageData == null) {
            shareToUm(mContext, mapTo(shareContent, umWeb), callBack);
        } else {
            switch (imageData.getImageType()) {
                case URL:
                    // URL images are wrapped without downloading, so the interceptor's download
                    // permission is not consulted on this branch.
                    UMImage umImage = new UMImage(mContext, imageData.asUrl(null));
                    if (umWeb != null) {
                        umWeb.setThumb(umImage);
                        shareToUm(mContext, mapTo(shareContent, umWeb), callBack);
                    } else {
                        shareToUm(mContext, mapTo(shareContent, umImage), callBack);
                    }
                    break;
                //以下几种情况，都是获取一个文件形式，故这里一起处理
                default:
                    loadImageFileAndShare(imageData, umWeb);
                    break;
            }
        }
    }

    /*获取图片文件后再分享*/
    private void loadImageFileAndShare(ImageData imageData, UMWeb umWeb) {
        //是否允许下载图片
        if(!interceptor.allowDownloadImage()){
            // When downloading is refused, nothing is shared and callBack receives no event.
            return;
        }

        imageData.asFile(new ImageTransformCallBack<File>() {
            @Override
            public void callBack(File file) {
                // Runs after asFile completes and makes the same thumbnail-or-media choice as the
                // URL branch.
                UMImage umImage = new UMImage(mContext, file);
                if (umWeb != null) {
                    umWeb.setThumb(umImage);
                    shareToUm(mContext, mapTo(shareContent, umWeb), callBack);
                } else {
                    shareToUm(mContext, mapTo(shareContent, umImage), callBack);
                }

            }

            @Override
            public void onFail(Exception e) {
                // Failure is logged and reported to callBack.
                SLogger.get().e(e,"");
                callBack.onError(platform, e);
            }
        });
    }

    /**
     * Puts the title into mText and the description into subject, and gives the media object the
     * same title and description. For example, title "Hi" with description "Read" yields mText
     * "Hi" and subject "Read". A null media leaves mMedia unset.
     */
    private ShareContent mapTo(IShareContentProvider shareContent, BaseMediaObject meida) {
        ShareContent content = new ShareContent();
        content.mText = shareContent.getTitle();
        content.subject = shareContent.getDescription();
        if (meida != null) {
            meida.setTitle(shareContent.getTitle());
            meida.setDescription(shareContent.getDescription());
            content.mMedia = meida;
        }
        return content;
    }

    private void shareToUm(Activity activity, ShareContent shareContent, IShareCallBack callBack) {

        // Only QQ_SESSION maps to SHARE_MEDIA.QQ; any other platform value is sent to QZONE.
        SHARE_MEDIA shareMedia = platform == SharePlatform.QQ_SESSION ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE;
        new ShareAction(activity).setPlatform(shareMedia).setShareContent(shareContent)
                .setCallback(new UMShareListener() {

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // Each listener method ignores Umeng's share_media and reports the
                        // caller's platform instead.
                        callBack.onStart(platform);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        callBack.onResult(platform);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        callBack.onError(platform, throwable);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        callBack.onCancel(platform);
                    }
                }).share();
    }

}
