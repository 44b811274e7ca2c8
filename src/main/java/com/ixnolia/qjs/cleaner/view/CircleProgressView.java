/*
 * Draws a circular progress indicator: a full background ring, an arc for a 0–100 progress value,
 * and an optional centred percentage label. The constructor reads stroke widths and colours from
 * the CircularProgressView styled attributes. onMeasure fits a square into the padded area, and
 * onDraw paints both arcs and the label inside that square. The setProgress overloads either apply
 * a value at once or animate the arc from its current value, so onDraw always works from mProgress
 * and the bounds set by the last measure.
 */
package com.ixnolia.qjs.cleaner.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.ixnolia.qjs.cleaner.R;

/**
 * 进度条
 */
public class CircleProgressView extends View {
    /**
     * Square bounds shared by both arcs and the label, rebuilt on every measure; onDraw relies on
     * it having been set first.
     */
    private RectF mRectF;
    /**
     * 矩形左边距离左侧距离
     */
    private int mRectL;
    /**
     * 矩形顶边距离上测距离
     */
    private int mRectT;
    /**
     * 当前进度值
     */
    private float mProgress = 0;
    /**
     * 当前进度画笔
     */
    private Paint mProgressPaint;
    /**
     * 底部进度画笔
     */
    private Paint mBackPaint;

    /**
     * 文字
     */
    private Paint drawNumPaint;
    /**
     * Label text, written only by setProgress; until then it is null and no label is drawn.
     */
    private String drawProgress;

    /**
     * Side of the square in pixels, kept with mRectL/mRectT so onDraw can find the centre without
     * rereading mRectF.
     */
    private int mRectLength;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Default stroke widths are 5 px for the ring and 10 px for the progress arc when the
        // attributes are absent; the array is recycled once all paints are set up.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);

        mBackPaint = new Paint();
        // 画笔样式 STROKE：描边  FILL：填充
        mBackPaint.setStyle(Paint.Style.STROKE);
        // 画笔笔触类型  BUTT：无线帽  ROUND：圆形线帽  SQUARE：方形线帽
        mBackPaint.setStrokeCap(Paint.Cap.ROUND);
        //抗锯齿
        mBackPaint.setAntiAlias(true);
        //防抖动
        mBackPaint.setDither(true);
        //画笔宽度,像素为单位
        mBackPaint.setStrokeWidth(typedArray.getDimension(R.styleable.CircularProgressView_backWidth, 5));
        // 画笔颜色,灰色
        mBackPaint.setColor(typedArray.getColor(R.styleable.CircularProgressView_backColor, Color.LTGRAY));


        //绘制文字
        drawNumPaint = new Paint();
        // 设置文字居中
        drawNumPaint.setTextAlign(Paint.Align.CENTER);
        //抗锯齿
        drawNumPaint.setAntiAlias(true);
        // 设置文字大小
        drawNumPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.progress_text_size));
        // 设置文本颜色为白色
        drawNumPaint.setColor(Color.parseColor("#FFFFFF"));

        mProgressPaint = new Paint();
        // 画笔样式 STROKE：描边  FILL：填充
        mProgressPaint.setStyle(Paint.Style.STROKE);
        // 画笔笔触类型  BUTT：无线帽  ROUND：圆形线帽  SQUARE：方形线帽
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        //抗锯齿
        mProgressPaint.setAntiAlias(true);
        //防抖动
        mProgressPaint.setDither(true);
        //画笔宽度,像素为单位
        mProgressPaint.setStrokeWidth(typedArray.getDimension(R.styleable.CircularProgressView_progressWidth, 10));
        // 画笔颜色,蓝色
        mProgressPaint.setColor(typedArray.getColor(R.styleable.CircularProgressView_progressColor, Color.BLUE));
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // A stroke is centred on its path, so the wider stroke is taken off the shorter side to
        // keep both rings inside the padding. For example, a 200x160 content area with strokes of
        // 5 and 10 gives a side of 150, mRectL = paddingLeft + 25 and mRectT = paddingTop + 5.
        mRectLength = (int) (Math.min(width, height) - Math.max(mBackPaint.getStrokeWidth(), mProgressPaint.getStrokeWidth()));
        mRectL = getPaddingLeft() + (width - mRectLength) / 2;
        mRectT = getPaddingTop() + (height - mRectLength) / 2;
        mRectF = new RectF(mRectL, mRectT, mRectL + mRectLength, mRectT + mRectLength);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The progress arc starts at 275 degrees (clockwise from three o'clock, just past the top)
        // and sweeps mProgress * 360 / 100 degrees, so 25 gives 90 degrees. Values outside 0–100
        // are passed through as the sweep.
        super.onDraw(canvas);
        // 绘制底部圆环
        canvas.drawArc(mRectF, 0, 360, false, mBackPaint);
        //绘制当前进度值
        canvas.drawArc(mRectF, 275, mProgress * 360 / 100, false, mProgressPaint);
        if (!TextUtils.isEmpty(drawProgress)) {
            Rect rect = new Rect();
            drawNumPaint.getTextBounds(drawProgress, 0, drawProgress.length(), rect);
            // Align.CENTER centres the text horizontally, and adding half the text-bounds height
            // to the centre line lowers the baseline so the glyphs sit vertically centred.
            canvas.drawText(drawProgress, mRectL + mRectLength / 2f, mRectT + mRectLength / 2f + rect.height() / 2f, drawNumPaint);
        }
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        this.mProgress = progress;
        // The label drops the fraction, so 42.9 is shown as "42%".
        this.drawProgress = (int) progress + "%";
        requestLayout();
        invalidate();
    }

    public void setProgress(float progress, long duration) {
        // A duration of zero or less falls back to the immediate update.
        if (duration <= 0) {
            setProgress(progress);
        } else {
            // The label jumps straight to the target while the arc animates toward it.
            this.drawProgress = (int) progress + "%";
            // The animation starts from the current mProgress, so a call made mid-animation
            // continues from wherever the arc is at that moment.
            ValueAnimator animator = ValueAnimator.ofFloat(mProgress, progress);
            animator.addUpdateListener(animation -> {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            });

            //Interpolator 插入器 进行动画差值   OvershootInterpolator超出目标值然后缓慢移动至目标值
            animator.setInterpolator(new OvershootInterpolator());
            // With the overshoot interpolator, mProgress briefly passes the target value before it
            // settles on it.
            animator.setDuration(duration);
            animator.start();
        }
    }
}
