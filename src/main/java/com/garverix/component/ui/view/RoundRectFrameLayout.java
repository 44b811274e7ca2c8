/*
 * Clips a FrameLayout's drawn content to a rectangle whose four corners each have their own
 * radius, and can draw a border along that rounded outline. During draw the whole view, children
 * included, is rendered into an offscreen layer. Each corner's outside region is then painted with
 * a DST_OUT paint, which erases those pixels, and the stroke path is drawn on top before the layer
 * is composited back. The radii, stroke width and colour come from styled attributes in init and
 * can be changed later through setters that invalidate. mPath and mOvalRectF are shared by both
 * drawing steps, which run one after the other.
 */
package com.garverix.component.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 圆角FramLayout
 *
 */
public class RoundRectFrameLayout extends FrameLayout {

    /**
     * Reused for every corner and for the border so that draw does not allocate; each use resets
     * it first.
     */
    private Path mPath = new Path();
    private RectF mOvalRectF = new RectF();
    private Paint mClipPaint;
    private Paint mStrokePaint;

    private float mStrokeWidth;
    private float mTopLeftRadius;
    private float mTopRightRadius;
    private float mBottomRightRadius;
    private float mBottomLeftRadius;

    public RoundRectFrameLayout(Context context) {
        this(context, null);
    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundRectFrameLayout, defStyleAttr, defStyleRes);

        // roundRadius is the fallback for every corner, so a corner attribute overrides only its
        // own corner. For example, roundRadius=8dp with roundTopLeftRadius=0 leaves only the
        // top-left corner square.
        float rectRadius = ta.getDimension(R.styleable.RoundRectFrameLayout_roundRadius, 0);
        mTopLeftRadius = ta.getDimension(R.styleable.RoundRectFrameLayout_roundTopLeftRadius, rectRadius);
        mTopRightRadius = ta.getDimension(R.styleable.RoundRectFrameLayout_roundTopRightRadius, rectRadius);
        mBottomLeftRadius = ta.getDimension(R.styleable.RoundRectFrameLayout_roundBottomLeftRadius, rectRadius);
        mBottomRightRadius = ta.getDimension(R.styleable.RoundRectFrameLayout_roundBottomRightRadius, rectRadius);

        mClipPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mClipPaint.setStyle(Paint.Style.FILL);
        // DST_OUT erases the destination wherever this paint draws, leaving the corners
        // transparent in the layer.
        mClipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        mStrokeWidth = ta.getDimension(R.styleable.RoundRectFrameLayout_roundStrokeWidth, 0f);
        int strokeColor = ta.getColor(R.styleable.RoundRectFrameLayout_roundStrokeColor, 0);
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(mStrokeWidth);
        mStrokePaint.setColor(strokeColor);

        ta.recycle();
        // A FrameLayout is flagged to skip its own drawing by default; clearing the flag makes
        // sure this draw override runs even without a background.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = isInEditMode() ? new Paint() : null;
        // The children and the border are drawn into a separate layer, so the DST_OUT erase
        // removes only this view's pixels and not whatever lies behind it in the parent.
        // restoreToCount then composites the layer back.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);

        // Corners are erased before the stroke is drawn, so the border itself is not cut away.
        drawRoundRect(canvas);
        drawStroke(canvas);

        canvas.restoreToCount(layer);
    }

    private void drawRoundRect(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();

        // Each call outlines the region outside one corner's curve. For top-left with radius 10,
        // the path runs (10,0) to (0,0) to (0,10), then follows the arc of the oval (0,0)-(20,20)
        // from 180 to 270 degrees, ending back at (10,0).
        clipCorner(canvas, mTopLeftRadius,
                mTopLeftRadius, 0, 0, 0, 0,
                mTopLeftRadius, 0, 0,
                180f, 90f);

        clipCorner(canvas, mTopRightRadius,
                width, mTopRightRadius, width, 0,
                width - mTopRightRadius, 0,
                width - mTopRightRadius * 2, 0,
                270f, 90f);

        clipCorner(canvas, mBottomRightRadius,
                width - mBottomRightRadius, height, width, height,
                width, height - mBottomRightRadius,
                width - mBottomRightRadius * 2, height - mBottomRightRadius * 2,
                0f, 90f);

        clipCorner(canvas, mBottomLeftRadius,
                0, height - mBottomLeftRadius, 0, height,
                mBottomLeftRadius, height,
                0, height - mBottomLeftRadius * 2,
                90f, 90f);
    }

    private void clipCorner(Canvas canvas, float radius,
                            float moveX, float moveY, float lineX1, float lineY1, float lineX2, float lineY2,
                            float ovalLeft, float ovalTop, float startAngle, float sweepAngle) {
        // A radius of zero or less leaves that corner square and draws nothing.
        if (radius > 0) {
            mPath.reset();
            mPath.moveTo(moveX, moveY);
            mPath.lineTo(lineX1, lineY1);
            mPath.lineTo(lineX2, lineY2);
            // The oval is the 2r-by-2r square whose quarter arc forms the curve. arcTo joins the
            // arc's start to the last line point, and close returns the path to the move point.
            mOvalRectF.set(ovalLeft, ovalTop, ovalLeft + radius * 2, ovalTop + radius * 2);
            mPath.arcTo(mOvalRectF, startAngle, sweepAngle);
            mPath.close();
            canvas.drawPath(mPath, mClipPaint);
        }
    }

    /**
     * The border path is inset by half the stroke width so the whole stroke stays inside the view
     * bounds. For example, a stroke width of 4 puts the path 2 pixels in from each edge.
     */
    private void drawStroke(Canvas canvas) {
        if (mStrokeWidth > 0) {
            float halfStrokeWidth = mStrokeWidth / 2;
            int height = getHeight();
            int width = getWidth();

            mPath.reset();
            // The path runs clockwise from the end of the top-left curve: top edge and top-right
            // arc, right edge and bottom-right arc, bottom edge and bottom-left arc, then left
            // edge and top-left arc.
            mPath.moveTo(halfStrokeWidth + mTopLeftRadius, halfStrokeWidth);
            appendLineAndArc(mPath, halfStrokeWidth, width - mTopRightRadius - halfStrokeWidth, halfStrokeWidth,
                    mTopRightRadius, width - mTopRightRadius * 2 + halfStrokeWidth, halfStrokeWidth,
                    270f, mTopRightRadius, 0);

            appendLineAndArc(mPath, halfStrokeWidth, width - halfStrokeWidth, height - mBottomRightRadius - halfStrokeWidth,
                    mBottomRightRadius, width - mBottomRightRadius * 2 + halfStrokeWidth, height - mBottomRightRadius * 2 + halfStrokeWidth,
                    0, 0, mBottomRightRadius);

            appendLineAndArc(mPath, halfStrokeWidth, mBottomLeftRadius + halfStrokeWidth, height - halfStrokeWidth,
                    mBottomLeftRadius, halfStrokeWidth, height - mBottomLeftRadius * 2 + halfStrokeWidth,
                    90f, -mBottomLeftRadius, 0);

            appendLineAndArc(mPath, halfStrokeWidth, halfStrokeWidth, mTopLeftRadius + halfStrokeWidth,
                    mTopLeftRadius, halfStrokeWidth, halfStrokeWidth,
                    180f, 0, -mTopLeftRadius);

            mPath.close();
            canvas.drawPath(mPath, mStrokePaint);
        }
    }

    /**
     * Adds a straight edge to the given point, then the corner. When the radius exceeds half the
     * stroke, the corner is a 90-degree arc on an oval shrunk by the stroke width, giving an arc
     * radius of radius minus halfStrokeWidth. Otherwise it is a short relative line to where the
     * next edge starts. With no radius the edge simply ends at the point.
     */
    private void appendLineAndArc(Path path, float halfStrokeWidth,
                                  float linetToX, float linetToY, float radius,
                                  float left, float top, float startAngle, float rLineToX, float rLineToY) {
        path.lineTo(linetToX, linetToY);
        if (radius > 0) {
            if (halfStrokeWidth < radius) {
                mOvalRectF.set(left, top, left + radius * 2 - halfStrokeWidth * 2, top + radius * 2 - halfStrokeWidth * 2);
                path.arcTo(mOvalRectF, startAngle, 90f);
            } else {
                path.rLineTo(rLineToX, rLineToY);
            }
        }
    }

    /**
     * Sets all four corners to the same radius.
     */
    public void setRadius(float radius) {
        setRadios(radius, radius, radius, radius);
    }

    /**
     * Parameter order is top-left, top-right, bottom-left, bottom-right. invalidate redraws with
     * the new clip.
     */
    public void setRadios(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        mTopLeftRadius = topLeft;
        mTopRightRadius = topRight;
        mBottomLeftRadius = bottomLeft;
        mBottomRightRadius = bottomRight;
        invalidate();
    }

    /**
     * A width of zero or less turns the border off in drawStroke without touching the paint, so
     * the paint keeps the last positive width.
     */
    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
        if (mStrokeWidth > 0) {
            mStrokePaint.setStrokeWidth(strokeWidth);
        }
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        mStrokePaint.setColor(strokeColor);
        invalidate();
    }
}
