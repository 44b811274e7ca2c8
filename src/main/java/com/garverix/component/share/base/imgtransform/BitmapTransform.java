/*
 * Wraps an in-memory Bitmap. asBitmap hands back the same bitmap synchronously, both as the return
 * value and through the optional callback, and asBinary encodes it to PNG bytes.
 */
package com.garverix.component.share.base.imgtransform;

import android.content.Context;
import android.graphics.Bitmap;

import com.garverix.component.share.base.imgtransform.base.BaseTransform;
import com.garverix.component.share.base.imgtransform.base.ImageTransformCallBack;

import java.io.ByteArrayOutputStream;

public class BitmapTransform extends BaseTransform {
    private Bitmap bitmap;

    public BitmapTransform(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    public byte[] asBinary(ImageTransformCallBack imageTransfromCallBack) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect, and a null bitmap makes this
        // call throw NullPointerException.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        if (imageTransfromCallBack != null){
            imageTransfromCallBack.callBack(bytes);
        }
        return bytes;
    }

    @Override
    public Bitmap asBitmap(ImageTransformCallBack imageTransfromCallBack) {
        if (imageTransfromCallBack != null) {
            // The callback runs on the caller's thread before returning, so a file conversion
            // built on this starts its save immediately.
            imageTransfromCallBack.callBack(bitmap);
        }
        return bitmap;
    }

    @Override
    public int asResId() {
        return 0;
    }
}
