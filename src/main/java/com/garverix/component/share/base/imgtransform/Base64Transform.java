/*
 * Wraps base64 text as an image source. asBinary decodes the text with Android's Base64 and
 * returns the bytes, also handing them to an optional callback. asBitmap feeds the decoded bytes
 * to Glide through asBitmapCommon and delivers the bitmap only through the callback.
 */
package com.garverix.component.share.base.imgtransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.garverix.component.share.base.imgtransform.base.BaseTransform;
import com.garverix.component.share.base.imgtransform.base.ImageTransformCallBack;

public class Base64Transform extends BaseTransform {
    private String base64Text;

    public Base64Transform(Context context, String base64Text) {
        super(context);
        this.base64Text = base64Text;
    }

    @Override
    public byte[] asBinary(ImageTransformCallBack imageTransfromCallBack) {
        // Base64.DEFAULT accepts line breaks in the text, but malformed input makes decode throw
        // IllegalArgumentException.
        byte[] decode = Base64.decode(base64Text,Base64.DEFAULT);
        if (imageTransfromCallBack != null){
            imageTransfromCallBack.callBack(decode);
        }
        return decode;
    }

    @Override
    public Bitmap asBitmap(ImageTransformCallBack imageTransfromCallBack) {
        if (imageTransfromCallBack != null) {
            asBitmapCommon(Glide.with(context)
                    .asBitmap()
                    .load(asBinary(null)), imageTransfromCallBack);
        }
        return null;
    }

    @Override
    public int asResId() {
        return 0;
    }
}
