/*
 * Converts one image source into other forms. Depending on the implementation, each conversion may
 * return its result directly, deliver it through the callback, or both.
 */
package com.garverix.component.share.base.imgtransform.base;

import android.graphics.Bitmap;

import java.io.File;

public interface IImageTransform {

    String asUrl(ImageTransformCallBack<String> imageTransfromCallBack);

    File asFile(ImageTransformCallBack<File> imageTransfromCallBack);

    byte[] asBinary(ImageTransformCallBack<byte[]> imageTransfromCallBack);

    Bitmap asBitmap(ImageTransformCallBack<Bitmap> imageTransfromCallBack);

    int asResId();
}
