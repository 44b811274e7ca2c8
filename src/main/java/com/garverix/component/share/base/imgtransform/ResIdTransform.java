/*
 * Wraps an Android resource id, which asResId returns unchanged. asBitmap loads the resource with
 * Glide using its own listener rather than asBitmapCommon, so the bitmap or error reaches the
 * callback asynchronously while the method itself returns null. asFile comes from BaseTransform,
 * which shows progress, decodes through this asBitmap, then saves the bitmap to a file.
 */
package com.garverix.component.share.base.imgtransform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garverix.component.share.base.SLogger;
import com.garverix.component.share.base.imgtransform.base.BaseTransform;
import com.garverix.component.share.base.imgtransform.base.ImageTransformCallBack;

public class ResIdTransform extends BaseTransform {
    int resId;
    /**
     * Shadows BaseTransform's public context field. Both hold the same constructor argument, and
     * asBitmap reads this one.
     */
    Context context;

    public ResIdTransform(Context context, int resId) {
        super(context);
        this.context = context;
        this.resId = resId;
    }

    @Override
    public byte[] asBinary(ImageTransformCallBack imageTransfromCallBack) {
        return new byte[0];
    }

    @Override
    public Bitmap asBitmap(final ImageTransformCallBack callBack) {
        // Does not go through asBitmapCommon, so no progress bar is shown. The callback must be
        // non-null, because it is dereferenced even though no null check guards it. A failure is
        // logged and passed to onFail.
        Glide.with(context)
                .asBitmap()
                .load(resId)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                        SLogger.get().e(e, "");
                        callBack.onFail(e);
                        // Returning false leaves Glide to run its default failure handling for the
                        // target after this listener.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                        callBack.callBack(bitmap);
                        // Returning false likewise lets Glide still deliver the resource to the
                        // submitted target.
                        return false;
                    }
                })
                .submit();
        return null;
    }


    @Override
    public int asResId() {
        return resId;
    }
}
