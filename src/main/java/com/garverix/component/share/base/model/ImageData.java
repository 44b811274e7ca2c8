/*
 * Holds one image for sharing, given as URL or base64 text, a File, a resource id, raw bytes or a
 * Bitmap. Each constructor records an ImageType, and createTransform builds the matching
 * IImageTransform, to which the as methods delegate. Those methods accept a null callback only
 * when the requested form equals the stored type; otherwise they throw RuntimeException.
 */
package com.garverix.component.share.base.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.garverix.component.share.base.imgtransform.Base64Transform;
import com.garverix.component.share.base.imgtransform.BinaryTransform;
import com.garverix.component.share.base.imgtransform.BitmapTransform;
import com.garverix.component.share.base.imgtransform.FileTransform;
import com.garverix.component.share.base.imgtransform.ResIdTransform;
import com.garverix.component.share.base.imgtransform.UrlTransform;
import com.garverix.component.share.base.imgtransform.base.IImageTransform;
import com.garverix.component.share.base.imgtransform.base.ImageTransformCallBack;

import java.io.File;

/**
 * 图片对象
 */
public class ImageData implements IMediaData {
    private ImageType imageType;
    private IImageTransform imageTransform;

    @Override
    public MediaType getMediaType() {
        return MediaType.IMAGE;
    }

    public ImageData(Context context, String urlOrBase64Txt) {
        // The text must be non-null. Any string starting with "http", whether an http or an https
        // address, counts as a URL; everything else is treated as base64.
        if (urlOrBase64Txt.startsWith("http")) {
            imageType = ImageType.URL;
        } else {
            imageType = ImageType.BASE64;
        }
        createTransform(imageType, context, urlOrBase64Txt);
    }

    public ImageData(Context context, File file) {
        imageType = ImageType.FILE;
        createTransform(imageType, context, file);
    }

    public ImageData(Context context, int resId) {
        imageType = ImageType.RES_ID;
        createTransform(imageType, context, resId);
    }

    public ImageData(Context context, byte[] binary) {
        imageType = ImageType.BINARY;
        createTransform(imageType, context, binary);
    }

    public ImageData(Context context, Bitmap bitmap) {
        imageType = ImageType.BITMAP;
        createTransform(imageType, context, bitmap);
    }

    /**
     * Every ImageType has a case, and each constructor passes the object type its case casts to.
     * The resId arrives autoboxed as Integer, and the (int) cast unboxes it.
     */
    private void createTransform(ImageType imageType, Context context, Object obj) {
        switch (imageType) {
            case BASE64:
                imageTransform = new Base64Transform(context, String.valueOf(obj));
                break;
            case URL:
                imageTransform = new UrlTransform(context, String.valueOf(obj));
                break;
            case FILE:
                imageTransform = new FileTransform(context, (File) obj);
                break;
            case RES_ID:
                imageTransform = new ResIdTransform(context, (int) obj);
                break;
            case BINARY:
                imageTransform = new BinaryTransform(context, (byte[]) obj);
                break;
            case BITMAP:
                imageTransform = new BitmapTransform(context, (Bitmap) obj);
                break;

        }
    }


    public ImageType getImageType() {
        return imageType;
    }

    /**
     * Replaces the transform but keeps imageType, so the null-callback checks still follow the
     * type chosen at construction.
     */
    public void setImageTransform(IImageTransform imageTransform) {
        this.imageTransform = imageTransform;
    }

    public File asFile(ImageTransformCallBack<File> imageTransfromCallBack) {
        // Example: built from a File, asFile(null) returns the file at once. Built from a URL,
        // asFile(null) throws, while asFile(cb) returns null and later delivers a saved file to
        // cb.
        if (getImageType() == ImageType.FILE || imageTransfromCallBack != null) {
            return imageTransform.asFile(imageTransfromCallBack);
        } else {
            throw new RuntimeException("必须使用异步回调");
        }
    }

    public String asUrl(ImageTransformCallBack<String> imageTransfromCallBack) {
        // For a non-URL type with a callback, the base asUrl returns null.
        if (getImageType() == ImageType.URL || imageTransfromCallBack != null) {
            return imageTransform.asUrl(imageTransfromCallBack);
        } else {
            throw new RuntimeException("必须使用异步回调");
        }
    }

    public byte[] asBinary(ImageTransformCallBack<byte[]> imageTransfromCallBack) {
        if (getImageType() == ImageType.BINARY || imageTransfromCallBack != null) {
            return imageTransform.asBinary(imageTransfromCallBack);
        } else {
            throw new RuntimeException("必须使用异步回调");
        }
    }

    public int asResId() {
        // Unguarded; the URL, FILE, BITMAP and BASE64 transforms return 0.
        return imageTransform.asResId();
    }

    public Bitmap asBitmap(ImageTransformCallBack<Bitmap> imageTransfromCallBack) {
        // For BITMAP with a null callback, the bitmap is returned directly; Glide-backed sources
        // return null and deliver later.
        if (getImageType() == ImageType.BITMAP || imageTransfromCallBack != null) {
            return imageTransform.asBitmap(imageTransfromCallBack);
        } else {
            throw new RuntimeException("必须使用异步回调");
        }
    }

    /**
     * 图片数据格式
     */
    public enum ImageType {
        URL,
        FILE,
        RES_ID,
        BINARY,
        BITMAP,
        BASE64
    }

}
