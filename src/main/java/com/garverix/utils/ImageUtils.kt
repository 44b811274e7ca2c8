/*
 * Converts between Drawable and Bitmap. A BitmapDrawable that holds a bitmap hands back that same
 * bitmap. Any other drawable is drawn onto a newly created bitmap sized to its intrinsic
 * dimensions.
 */
@file:JvmName("ImageUtils")

package com.garverix.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

@Suppress("NOTHING_TO_INLINE")
fun Drawable?.toBitmap(): Bitmap? {
    if (this == null) {
        return null
    } else if (this is BitmapDrawable && this.bitmap != null) {
        return this.bitmap
    }
    val bitmap: Bitmap
    // A drawable with no intrinsic size, such as a ColorDrawable reporting -1, falls back to a 1x1
    // bitmap. Opaque drawables use RGB_565 at 2 bytes per pixel instead of 4 for ARGB_8888.
    bitmap = if (this.intrinsicWidth > 0 && this.intrinsicHeight > 0) {
        Bitmap.createBitmap(this.intrinsicWidth, this.intrinsicHeight, if (this.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
    } else {
        Bitmap.createBitmap(1, 1, if (this.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
    }
    val canvas = Canvas(bitmap)
    this.setBounds(0, 0, canvas.width, canvas.height)
    this.draw(canvas)
    return bitmap
}

@Suppress("NOTHING_TO_INLINE")
inline fun Bitmap?.toDrawable(context: Context, bitmap: Bitmap?): Drawable? {
    return if (bitmap == null) {
        null
    } else {
        BitmapDrawable(context.resources, bitmap)
    }
}
