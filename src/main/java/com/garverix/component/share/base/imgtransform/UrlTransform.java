/*
 * Wraps an image URL string. asUrl returns it as is, and asBitmap asks Glide to download and
 * decode it through asBitmapCommon, delivering the bitmap only through the callback.
 */
package com.garverix.component.share.base.imgtransform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.garverix.component.share.base.imgtransform.base.BaseTransform;
import com.garverix.component.share.base.imgtransform.base.ImageTransformCallBack;

public class UrlTransform extends BaseTransform {
    String url;

    public UrlTransform(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    public byte[] asBinary(ImageTransformCallBack imageTransfromCallBack) {
        return new byte[0];
    }

    @Override
    public String asUrl(ImageTransformCallBack imageTransfromCallBack) {
        // The callback is not invoked; the URL is available only as the return value.
        return url;
    }

    @Override
    public Bitmap asBitmap(ImageTransformCallBack imageTransfromCallBack) {
        if (imageTransfromCallBack != null) {
            asBitmapCommon(Glide.with(context)
                    .asBitmap()
                    .load(url), imageTransfromCallBack);
        }
        return null;
    }


}
