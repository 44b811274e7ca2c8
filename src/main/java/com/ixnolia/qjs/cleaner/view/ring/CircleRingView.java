/*
 * Draws an animated circular progress gauge behind centered child views. Each onDraw paints a
 * translucent filled disc, the value as percent text, then an inner-circle painter and a
 * progress-ring painter. Values reach the ring at once through setValue or through a ValueAnimator
 * that runs from last to value. Each step forwards the number to the progress painter and the
 * listener and updates last, so the next animation starts where the previous one stopped. XML
 * attributes are read before the painters and animator are built, and each size change replays the
 * animation.
 */
package com.ixnolia.qjs.cleaner.view.ring;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.garverix.utils.ConvertUtils;
import com.ixnolia.qjs.cleaner.R;

/**
 * 圆环带动画进度自定义控件
 */
public class CircleRingView extends RelativeLayout {

    private int baseColor = Color.YELLOW;//内层圆的颜色
    private int progressColor = Color.WHITE;
    private int max = 100;

    private int duration = 1000;

    private int strokeWidth = 18;//带环进度宽度

    private int argQuantity = 50;//圆圈中点数量

    private ValueAnimator valueAnimator;

    /**
     * Target value; the center text shows this field, not the animated position.
     */
    private int value;//当前进度值

    float ratio = 0.1f;//内层圆的半径/待环圆的半径 比值

    private OnValueChangeListener valueChangeListener;

    private InternalCirclePainter internalCirclePainter;
    private ProgressPainter progressPainter;

    private int min =0;
    /**
     * Updated by setValue, by the min shortcut of setValueWithAnimation and by every animator
     * frame; reset() puts it back to min.
     */
    private int last =0;//第二个参数 第一次起点从0开始

    private Paint drawCircleNumPaint;//绘制圆心数字的画笔
    /**
     * Field initializers run after the RelativeLayout constructor, so getContext() is already set
     * when 16dp is converted to pixels.
     */
    private float numberTextSize=ConvertUtils.dp2px(16, getContext());


    private Interpolator interpolator= new AccelerateDecelerateInterpolator();//动画差值器

    public CircleRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public CircleRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 子控件居中，且宽高不超过本控件的一半
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        int halfWidth = getWidth() / 2;
        int halfHeight = getHeight() / 2;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
            // Every child gets CENTER_IN_PARENT on each layout pass; the caps below use half of
            // this view's size, e.g. a 300px wide view limits children to 150px.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            child.setLayoutParams(params);
            if (childWidth > halfWidth) {
                params.width = halfWidth;
            }
            if (childHeight > halfHeight) {
                params.height = halfHeight;
            }
        }
    }

    private Paint fillPaint;

    private void init(Context context, AttributeSet attrs){
        setWillNotDraw(false);//调用onDraw()方法
        // Attributes are read before initPainters so the painters receive the XML colors, max,
        // ratio, stroke width and point count; the TypedArray is recycled right after.
        TypedArray typedArray =context.obtainStyledAttributes(attrs, R.styleable.CircleRingView);
        initAttributes(typedArray);
        typedArray.recycle();
        drawCircleNumPaint = new Paint();
        drawCircleNumPaint.setTextAlign(Paint.Align.CENTER);
        drawCircleNumPaint.setAntiAlias(true);
        drawCircleNumPaint.setTextSize(numberTextSize);
        drawCircleNumPaint.setColor(Color.WHITE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);//设置抗锯齿
        // Black at partial alpha, used for the background disc drawn in onDraw.
        fillPaint.setARGB(0x64,0,0,0);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        initPainters();
        initValueAnimator();
    }

    /**
     * 初始化属性
     * @param typedArray
     */
    private void initAttributes(TypedArray typedArray){
        baseColor = typedArray.getColor(R.styleable.CircleRingView_base_color,baseColor);
        progressColor= typedArray.getColor(R.styleable.CircleRingView_progress_color,progressColor);
        max=typedArray.getInt(R.styleable.CircleRingView_max,max);
        ratio= typedArray.getFloat(R.styleable.CircleRingView_ratio,ratio);
        duration= typedArray.getInt(R.styleable.CircleRingView_duration,duration);
        argQuantity = typedArray.getInt(R.styleable.CircleRingView_argQuantity,argQuantity);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.CircleRingView_progress_stroke_width,strokeWidth);
    }
    //根据view确定大小，xml,屏幕尺寸，自定义view各自的大小改变是调用
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        progressPainter.onSizeChanged(h, w);
        internalCirclePainter.onSizeChanged(h,w);
        animateValue();
    }

    /**
     * 初始化绘制器
     */
    private void initPainters(){
        // Both painters get the same stroke width, point count and ratio. Colors and max stay as
        // set here until the setters below forward new ones.
        internalCirclePainter = new InternalCirclePainterImp2(baseColor,strokeWidth,argQuantity,ratio);//内层圆画笔
        progressPainter=new ProgressPainterImp2(progressColor,min,max,strokeWidth,argQuantity,ratio);//进度画笔
    }

    /**
     * 初始化属性动画
     */
    private void initValueAnimator(){
        valueAnimator= new ValueAnimator();
        valueAnimator.setInterpolator(interpolator);//差值器
        valueAnimator.addUpdateListener(new ValueAnimatorListenerImp());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width serves as both center and radius, e.g. a 200px wide view draws a disc
        // centered at (100, 100) with radius 100.
        int middle = getWidth() / 2;
        canvas.drawCircle(middle, middle, middle, fillPaint);

        drawNumText(canvas,middle);

        internalCirclePainter.draw(canvas);//绘制内层圆
        progressPainter.draw(canvas);//绘制进度圆
        invalidate();
    }

    /**
     * 绘制圆心百分比数字
     * @param canvas
     * @param xPoint
     */
    private void drawNumText(Canvas canvas,int xPoint){
        String drawStr = value+"%";
        Rect bounds = new Rect();//获取这段字符串的高
        drawCircleNumPaint.getTextBounds(drawStr,0,drawStr.length(),bounds);
        // The baseline sits half the text height below the vertical center so the digits appear
        // centered, e.g. height 200 and text bounds 40 high give y = 120.
        canvas.drawText(drawStr,xPoint,getHeight()/2+bounds.height()/2,drawCircleNumPaint);
    }

    /**
     * 为进度条设置 并生效
     * @param value
     */
    public void setValue(int value){
        this.value = value;
        // Out-of-range values (e.g. 120 with max 100) return before the painter, listener and last
        // are touched.
        if(value>max){
            return;
        }else if( value< min){
            return;
        }
        progressPainter.setValue(value);//画笔值
        if(valueChangeListener!=null){
            valueChangeListener.onValueChange(value);
        }
        last = value;
    }

    /**
     * 为ProcessView设置值带动画的
     * @param value
     * @param duration
     */
    public void setValueWithAnimation(int value,int duration){
        this.value=value;
        // A zero or negative duration is replaced by 3000 ms.
        this.duration=duration<=0?3000:duration;
        // Reaching min jumps there without animation. Because this case is handled first, the next
        // branch only rejects values above max or below min.
        if(value==min){
            progressPainter.setValue(value);
            if(valueChangeListener!=null){
                valueChangeListener.onValueChange(value);
            }
            last = value;
        }else if( (value > max) || (value <= min)){
            return;
        }else{
            animateValue();
        }
    }
    private void animateValue(){
        if (valueAnimator != null) {
            // Runs from the last shown value to the target, e.g. last 30 and value 80 with 1000 ms
            // yields ints 30 to 80 over one second, shaped by the interpolator.
            valueAnimator.setIntValues(last,value);
            valueAnimator.setDuration(duration);
            valueAnimator.start();//开始动画
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 数值改变监听类
     */
    private class ValueAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener{
        public void onAnimationUpdate(ValueAnimator animation) {
            int animatedValue = (int)animation.getAnimatedValue();
            progressPainter.setValue(animatedValue);
            if(valueChangeListener!=null){
                valueChangeListener.onValueChange(animatedValue);
            }
            // Keeping last in step with each frame means a restart partway through continues from
            // the current ring position.
            last = animatedValue;
        }
    }
    public void setOnValueChangeListener(OnValueChangeListener valueChangeListener){
        this.valueChangeListener=valueChangeListener;
    }
    public void setInterpolator(Interpolator interpolator){
        this.interpolator = interpolator;
        if(valueAnimator!=null){
            valueAnimator.setInterpolator(this.interpolator);
        }
    }

    /**
     * 值改变的监听接口
     */
    public interface OnValueChangeListener{
        void onValueChange(int value);
    }

    public float getMax() {
        return max;
    }
    public void setMax(int max) {
        this.max = max;
        // Only the progress painter learns the new max; the range checks in setValue read the
        // field directly.
        progressPainter.setMax(max);
    }

    public void reset(){
        // Only the start point of the next animation changes; the painter keeps its current value
        // until a new one is set.
        last = min;
    }



    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressPainter.setColor(this.progressColor);
    }

    public int getInternalBaseColor() {
        return baseColor;
    }

    public void setInternalBaseColor(int internalBaseColor) {
        this.baseColor = internalBaseColor;
        internalCirclePainter.setColor(baseColor);
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        // Used by the next animateValue call; unlike setValueWithAnimation, this setter does not
        // replace non-positive values.
        this.duration = duration;
    }
}
