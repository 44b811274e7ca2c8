/*
 * Shared base for image sources. It holds the context, a main-thread Handler and a progress
 * indicator, supplies defaults for conversions a subclass does not override, and builds asFile on
 * top of the subclass's asBitmap. asBitmapCommon runs a Glide bitmap request with progress shown
 * and routes the outcome to a callback. asFileCommon chains that bitmap into a file save on a
 * worker thread.
 */
package com.garverix.component.share.base.imgtransform.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garverix.component.share.base.SLogger;
import com.garverix.component.share.base.Util;
import com.garverix.component.share.base.view.IProgressBar;
import com.garverix.component.share.base.view.ProgressHolder;

import java.io.File;

public abstract class BaseTransform implements IImageTransform {
    public Context context;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    public Handler handler;
    public IProgressBar progressBar;

    public BaseTransform(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        progressBar = ProgressHolder.create(context);
    }

    @Override
    public String asUrl(ImageTransformCallBack imageTransfromCallBack) {
        return null;
    }

    @Override
    public File asFile(final ImageTransformCallBack imageTransfromCallBack) {
        // With no callback nothing is done. The file is delivered only through the callback and is
        // never returned.
        if (imageTransfromCallBack != null) {
            asFileCommon(imageTransfromCallBack);
        }
        return null;
    }

    /**
     * Order: show progress, obtain the bitmap, save it on a new thread to keep disk I/O off the UI
     * thread, then post back to the main thread to cancel progress and deliver. On failure the
     * error is logged and passed to imageTransfromCallBack.onFail on the main thread.
     */
    private void asFileCommon(final ImageTransformCallBack<File> imageTransfromCallBack) {
        progressBar.show();
        asBitmap(new ImageTransformCallBack<Bitmap>() {
            @Override
            public void callBack(final Bitmap bitmap) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final File file = Util.saveImageToFile(context, bitmap);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.cancel();
                                imageTransfromCallBack.callBack(file);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFail(final Exception e) {
                // The progress cancel here runs on the calling thread; only onFail is posted to
                // the main thread.
                progressBar.cancel();
                SLogger.get().e(e, "");
                handler.post(() -> imageTransfromCallBack.onFail(e));
            }
        });
    }

    /**
     * Precondition: imageTransfromCallBack must be non-null, because both listener methods call it
     * unchecked. In both outcomes the callback runs before progressBar.cancel, and returning false
     * lets Glide continue its default target handling. submit() starts the request and its
     * returned future is not kept, so results arrive only through the listener.
     */
    public void asBitmapCommon(RequestBuilder<Bitmap> requestBuilder, final ImageTransformCallBack imageTransfromCallBack) {
        progressBar.show();
        requestBuilder.addListener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                imageTransfromCallBack.onFail(e);
                progressBar.cancel();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                imageTransfromCallBack.callBack(bitmap);
                progressBar.cancel();
                return false;
            }
        }).submit();
    }

    @Override
    public byte[] asBinary(ImageTransformCallBack<byte[]> imageTransfromCallBack) {
        // Default for subclasses without byte output: an empty array, not null.
        return new byte[0];
    }

    @Override
    public abstract Bitmap asBitmap(ImageTransformCallBack<Bitmap> imageTransfromCallBack);

    @Override
    public int asResId() {
        // 0 is the default for sources without a resource id; ResIdTransform overrides it to
        // return its id.
        return 0;
    }
}
