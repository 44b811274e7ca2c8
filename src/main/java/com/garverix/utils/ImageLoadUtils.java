/*
 * Chooses a loader from the URL. A path ending in .svga, with any query string ignored, is decoded
 * by SVGAParser and shown as an SVGADrawable; anything else goes to Glide. The two picture methods
 * share that choice and differ only in using the PLACEHOLDER_COLOR placeholder or none. The
 * user-photo method always uses Glide with a circle crop.
 */
package com.garverix.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Loads images by URL into views: Glide for pictures, SVGAParser for .svga animations.
 */
public final class ImageLoadUtils {

    private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;

    private ImageLoadUtils() {
    }

    public static void into(Context context, ImageView imageView, String url) {
        if (isSvga(url)) {
            intoSvga(context, imageView, url);
            return;
        }
        Glide.with(context).load(url).placeholder(new ColorDrawable(PLACEHOLDER_COLOR)).into(imageView);
    }

    /**
     * Like into, with no placeholder while loading.
     */
    public static void intoNullPlace(Context context, ImageView imageView, String url) {
        if (isSvga(url)) {
            intoSvga(context, imageView, url);
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * A round user photo.
     */
    public static void intoUserPhoto(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
                .into(imageView);
    }

    private static boolean isSvga(String url) {
        // Splitting on ? drops the query, so a.svga?v=2 counts as SVGA. A null or empty URL is
        // never SVGA and goes to Glide.
        return !TextUtils.isEmpty(url) && url.split("\\?")[0].endsWith(".svga");
    }

    private static void intoSvga(Context context, final ImageView imageView, String url) {
        try {
            new SVGAParser(context).decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Runs when parsing succeeds. The animation is started only for an
                    // SVGAImageView; a plain ImageView just receives the drawable.
                    imageView.setImageDrawable(new SVGADrawable(videoItem));
                    if (imageView instanceof SVGAImageView) {
                        ((SVGAImageView) imageView).startAnimation();
                    }
                }

                @Override
                public void onError() {
                    imageView.setImageDrawable(null);
                }
            });
        } catch (MalformedURLException e) {
            // A URL that java.net.URL rejects clears the image, as a parse failure does, rather
            // than leaving the old picture in place.
            imageView.setImageDrawable(null);
        }
    }
}
