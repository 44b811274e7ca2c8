/*
 * Image view whose height is measured with the width's measure spec, so any declared height is
 * ignored.
 */
package com.ixnolia.qjs.cleaner.deepclean.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width of 300 px, both sides measure 300 px, so grid cells come out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
