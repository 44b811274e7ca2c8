package com.ixnolia.qjs.cleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.ixnolia.qjs.cleaner.bean.FallObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets copies of falling objects drift down over the view until it is hidden.
 */
public class FallingView extends View {

    private static final long FRAME_MS = 16;

    private final List<FallObject> fallObjects = new ArrayList<>();

    public FallingView(Context context) {
        this(context, null);
    }

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds count copies of the object once the view knows its size.
     */
    public void addFallObject(final FallObject fallObject, final int count) {
        post(() -> {
            for (int i = 0; i < count; i++) {
                fallObjects.add(new FallObject(fallObject, getWidth(), getHeight()));
            }
            invalidate();
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fallObjects.isEmpty() || !isShown()) {
            return;
        }
        for (FallObject object : fallObjects) {
            object.drawObject(canvas);
        }
        postInvalidateDelayed(FRAME_MS);
    }
}
