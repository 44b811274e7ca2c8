// Stand-in for SVGAPlayer (not served by any registry): the drawable of a loaded animation. The
// renderer is not rebuilt, so it shows a plain placeholder: its bounds filled with one
// translucent amber.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {

    private final Paint paint = new Paint();

    public SVGADrawable(SVGAVideoEntity videoItem) {
        paint.setColor(0x80FFB300);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
