/*
 * Wraps an existing File. asFile returns it directly and to the optional callback, with no copying
 * or I/O, while asBitmap asks Glide to decode the file through asBitmapCommon and delivers the
 * result only through the callback.
 */
package com.garverix.component.share.base.imgtransform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.garverix.component.share.base.imgtransform.base.BaseTransform;
import com.garverix.component.share.base.imgtransform.base.ImageTransformCallBack;

import java.io.File;

/**
 * FileTransform
 */
public class FileTransform extends BaseTransform {
    File file;

    public FileTransform(Context context, File file) {
        super(context);
        this.file = file;
    }

    @Override
    public byte[] asBinary(ImageTransformCallBack imageTransfromCallBack) {
        return new byte[0];
    }

    @Override
    public File asFile(ImageTransformCallBack imageTransfromCallBack) {
        if (imageTransfromCallBack != null) {
            imageTransfromCallBack.callBack(file);
        }
        return file;
    }

    @Override
    public Bitmap asBitmap(ImageTransformCallBack imageTransfromCallBack) {
        if (imageTransfromCallBack != null) {
            asBitmapCommon(Glide.with(context)
                    .asBitmap()
                    .load(file), imageTransfromCallBack);
        }
        // null is returned even with a callback; the bitmap arrives later.
        return null;
    }

    @Override
    public int asResId() {
        return 0;
    }

}
