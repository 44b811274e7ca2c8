package com.garverix.component.share.base.imgtransform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.garverix.component.share.base.imgtransform.base.BaseTransform;
import com.garverix.component.share.base.imgtransform.base.ImageTransformCallBack;

/**
 * Wraps the encoded bytes of an image; like Base64Transform without the decoding step.
 */
public class BinaryTransform extends BaseTransform {
    private final byte[] binary;

    public BinaryTransform(Context context, byte[] binary) {
        super(context);
        this.binary = binary;
    }

    @Override
    public byte[] asBinary(ImageTransformCallBack imageTransfromCallBack) {
        if (imageTransfromCallBack != null) {
            imageTransfromCallBack.callBack(binary);
        }
        return binary;
    }

    @Override
    public Bitmap asBitmap(ImageTransformCallBack imageTransfromCallBack) {
        // Glide decodes asynchronously, so the bitmap only arrives through the callback.
        if (imageTransfromCallBack != null) {
            asBitmapCommon(Glide.with(context).asBitmap().load(binary), imageTransfromCallBack);
        }
        return null;
    }
}
