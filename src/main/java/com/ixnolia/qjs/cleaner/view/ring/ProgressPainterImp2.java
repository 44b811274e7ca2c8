/*
 * onSizeChanged fits a square oval inside the view, inset by the stroke width. draw turns value
 * into a number of lit segments and draws each one as an arc covering 70% of its slot, which
 * leaves gaps between them. value, max and colour are only read when drawing, so changes show on
 * the next draw.
 */
package com.ixnolia.qjs.cleaner.view.ring;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws the progress of the memory gauge as a ring of argQuantity segments, lit clockwise from the
 * top in proportion to value between min and max.
 */
public class ProgressPainterImp2 implements ProgressPainter {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int min;
    private final int strokeWidth;
    private final int argQuantity;
    private int color;
    private float max;
    private float value;

    public ProgressPainterImp2(int color, int min, int max, int strokeWidth, int argQuantity, float ratio) {
        this.color = color;
        this.min = min;
        this.max = max;
        this.strokeWidth = strokeWidth;
        // Clamped to at least 1 so the segment angle in draw never divides by zero.
        this.argQuantity = Math.max(argQuantity, 1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
    }

    @Override
    public void onSizeChanged(int viewWidth, int viewHeight) {
        // The whole stroke width is taken off the half-size, so the stroke, which is centred on
        // the arc, stays inside the view.
        float radius = Math.min(viewWidth, viewHeight) / 2f - strokeWidth;
        oval.set(viewWidth / 2f - radius, viewHeight / 2f - radius, viewWidth / 2f + radius, viewHeight / 2f + radius);
    }

    @Override
    public void draw(Canvas canvas) {
        float step = 360f / argQuantity;
        // For example, min 0, max 100, value 75 and 40 segments give round(0.75 * 40) = 30 lit
        // segments. If max is at or below min, none are lit.
        int lit = max <= min ? 0 : Math.round((value - min) / (max - min) * argQuantity);
        for (int i = 0; i < lit; i++) {
            // -90 degrees is the top of the oval and angles grow clockwise, e.g. 40 segments give
            // a 9 degree slot with a 6.3 degree arc.
            canvas.drawArc(oval, -90 + i * step, step * 0.7f, false, paint);
        }
    }

    @Override
    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public void setMax(float max) {
        this.max = max;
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
