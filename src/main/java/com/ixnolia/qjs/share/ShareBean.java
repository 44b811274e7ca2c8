package com.ixnolia.qjs.share;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.garverix.component.share.base.IShareContentProvider;
import com.garverix.component.share.base.model.IMediaData;
import com.garverix.component.share.base.model.ImageData;
import com.garverix.component.share.base.model.WebPageData;

/**
 * A page's share request: {title, content, jumpUrl, imgUrl}. A jumpUrl makes it a web page (imgUrl its
 * thumbnail), an imgUrl alone a picture (an http address or Base64 data), neither plain text.
 */
public class ShareBean {
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("jumpUrl")
    public String jumpUrl;
    @SerializedName("imgUrl")
    public String imgUrl;

    public IShareContentProvider toShare(Activity activity) {
        ImageData image = TextUtils.isEmpty(imgUrl) ? null : new ImageData(activity, imgUrl);
        IMediaData media = TextUtils.isEmpty(jumpUrl) ? image : new WebPageData(jumpUrl, image);
        return new IShareContentProvider() {
            @Override
            public String getTitle() {
                return title == null ? "" : title;
            }

            @Override
            public String getDescription() {
                return content == null ? "" : content;
            }

            @Override
            public IMediaData getMediaData() {
                return media;
            }
        };
    }
}
