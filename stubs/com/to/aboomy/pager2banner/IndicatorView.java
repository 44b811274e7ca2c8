// Stand-in for pager2banner's IndicatorView (com.to.aboomy, not served): a row of dots, one per banner page,
// the current page's dot in the selected colour.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int color = Color.LTGRAY;
    private int selectedColor = Color.WHITE;
    private int count;
    private int selected;

    public IndicatorView(Context context) {
        super(context);
        radius = 3 * context.getResources().getDisplayMetrics().density;
        int margin = (int) (3 * radius);
        setPadding(margin, margin, margin, margin);
    }

    public IndicatorView setIndicatorColor(int color) {
        this.color = color;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int color) {
        this.selectedColor = color;
        invalidate();
        return this;
    }

    void setPages(int count, int selected) {
        this.count = count;
        this.selected = selected;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = count == 0 ? 0 : (int) (count * 2 * radius + (count - 1) * 2 * radius);
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(),
                (int) (2 * radius) + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? selectedColor : color);
            canvas.drawCircle(getPaddingLeft() + radius + i * 4 * radius, getPaddingTop() + radius, radius, paint);
        }
    }
}
