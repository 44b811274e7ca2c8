/*
 * TextView that paints its text through its own StaticLayout, with every line centered
 * horizontally. The layout is rebuilt whenever text is set and whenever the view's size changes,
 * using the current text size, color and bold flag. Its width comes from getWidth(), so a layout
 * built before measurement uses width 0 and is replaced once onSizeChanged reports the real size.
 */
package com.garverix.component.pop.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CenterTextView extends TextView {

    private StaticLayout mStaticLayout;
    private TextPaint mTextPaint;
    private boolean isBold;

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initView();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(getTextSize());
        mTextPaint.setColor(getCurrentTextColor());
        if (isBold) {
            mTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTextPaint.setFakeBoldText(true);
        }
        mStaticLayout = new StaticLayout(text, mTextPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0F, false);

        super.setText(text, type);
    }

    private void initView() {
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(getTextSize());
        mTextPaint.setColor(getCurrentTextColor());
        if (mTextPaint.getTypeface() == null) {
            mTextPaint.setTypeface(getPaint().getTypeface());
        }
        if (isBold) {
            mTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTextPaint.setFakeBoldText(true);
        }

        mStaticLayout = new StaticLayout(getText(), mTextPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0F, false);
    }

    /**
     * Only stored; it takes effect the next time setText or a size change rebuilds the layout, so
     * call it before setting text.
     */
    public void setBold(boolean bold) {
        this.isBold = bold;
    }


    /**
     * Draws only the StaticLayout at the canvas origin, skipping TextView's own drawing, so
     * padding, gravity and compound drawables are not applied.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        mStaticLayout.draw(canvas);
    }
}
