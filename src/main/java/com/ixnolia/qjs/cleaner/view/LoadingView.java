/*
 * Displays a scanning picture and tip with a scan line whose width sweeps across the screen. One
 * ValueAnimator, built in initView, drives the width through animatorUpdateListener. It runs while
 * the view is attached and visible and stops when the view is detached or hidden. setScanningPic
 * and setScanningTips only change content and ignore null or empty input, so the layout's defaults
 * stay.
 */
package com.ixnolia.qjs.cleaner.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garverix.utils.DeviceUtils;
import com.ixnolia.qjs.cleaner.R;

/**
 * 功能描述：扫描数据中界面
 */
public class LoadingView extends ConstraintLayout {

    /**
     * 扫描图片
     */
    private ImageView scanningPic;

    /**
     * 扫描提示语
     */
    private TextView scanningTv;

    /**
     * 扫描动画view
     */
    private View scanLineView;

    private ValueAnimator scanAnimator;

    /**
     * Screen width read once at construction; it is the end value of every sweep.
     */
    private int goalWidth;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        View loadingView = LayoutInflater.from(context).inflate(R.layout.loading_layout, this);
        scanningPic = loadingView.findViewById(R.id.scanning_pic);
        scanningTv = loadingView.findViewById(R.id.scanning_tips);
        scanLineView = loadingView.findViewById(R.id.scan_line);

        goalWidth = DeviceUtils.getScreenWidth(context);
        // Linear from 0 to goalWidth over 4000 ms, restarting from 0 on each loop; on a 1080-px
        // screen the line is 540 px wide at 2000 ms.
        scanAnimator = ValueAnimator.ofInt(0, goalWidth);
        scanAnimator.setDuration(4000);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * 设置扫描图片
     */
    public void setScanningPic(Drawable drawable) {

        if (drawable != null) {
            scanningPic.setImageDrawable(drawable);
        }
    }

    /**
     * 设置扫描提示语
     */
    public void setScanningTips(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            scanningTv.setText(tips);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        starAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimator();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE and GONE both stop the sweep; becoming VISIBLE starts it again from zero.
        if (visibility != VISIBLE) {
            stopAnimator();
        } else {
            starAnimator();
        }
    }

    private void starAnimator() {
        // The listener is added only when the animator is not running, and each stop removes all
        // listeners, so it is never attached twice across stop and start; the null check covers
        // calls that arrive before initView has built the animator.
        if (scanAnimator != null && !scanAnimator.isRunning()) {
            scanAnimator.addUpdateListener(animatorUpdateListener);
            scanAnimator.start();
        }
    }

    private void stopAnimator() {
        // Listeners are removed before cancel, so no last update is applied and the line keeps the
        // width it had.
        if (scanAnimator != null && scanAnimator.isRunning()) {
            scanAnimator.removeAllListeners();
            scanAnimator.removeAllUpdateListeners();
            scanAnimator.cancel();
        }
    }

    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int evaluate = (int) animation.getAnimatedValue();
            // Writes the animated value straight into the layout width in pixels; requestLayout
            // makes the new width take effect.
            scanLineView.getLayoutParams().width = evaluate;
            scanLineView.requestLayout();
        }
    };

}
