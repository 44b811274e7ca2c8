/*
 * onSizeChanged works out the centre and radius from the view size, and draw puts argQuantity
 * filled dots evenly on that circle, clockwise from the top. Until onSizeChanged runs, the centre
 * and radius are zero, so every dot lands at the origin.
 */
package com.ixnolia.qjs.cleaner.view.ring;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws the inner circle of the memory gauge as argQuantity dots. ratio is its radius as a share of
 * the progress ring's radius.
 */
public class InternalCirclePainterImp2 implements InternalCirclePainter {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int strokeWidth;
    private final int argQuantity;
    private final float ratio;
    private int color;
    private float centerX;
    private float centerY;
    private float radius;

    public InternalCirclePainterImp2(int color, int strokeWidth, int argQuantity, float ratio) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        // Clamped to at least 1 so the angle step in draw never divides by zero.
        this.argQuantity = Math.max(argQuantity, 1);
        this.ratio = ratio;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    public void onSizeChanged(int viewWidth, int viewHeight) {
        centerX = viewWidth / 2f;
        centerY = viewHeight / 2f;
        // The same base radius as the progress ring, scaled by ratio, e.g. a 300x200 view, stroke
        // 10 and ratio 0.8 give (100 - 10) * 0.8 = 72.
        radius = (Math.min(viewWidth, viewHeight) / 2f - strokeWidth) * ratio;
    }

    @Override
    public void draw(Canvas canvas) {
        // Each dot's radius is a sixth of the stroke width, but at least one pixel, e.g. stroke 12
        // gives 2.
        float dot = Math.max(strokeWidth / 6f, 1);
        for (int i = 0; i < argQuantity; i++) {
            double angle = 2 * Math.PI * i / argQuantity;
            // Using sin for x and minus cos for y puts dot 0 straight above the centre, and later
            // dots run clockwise because canvas y grows downward.
            canvas.drawCircle(centerX + (float) (radius * Math.sin(angle)),
                    centerY - (float) (radius * Math.cos(angle)), dot, paint);
        }
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }
}
