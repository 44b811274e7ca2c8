/*
 * Shows four floating reward bubbles with their labels and a pulsing collect button, and fills
 * them from a list of BallInfo entries. The constructor inflates the layout, starts every looping
 * animation and wires the bubble clicks. Each looping AnimatorSet goes into one list, which
 * onAttachedToWindow restarts and onDetachedFromWindow cancels. setEnergyBallsData picks a bubble
 * slot for each entry by energyBallType and passes coin, style, countdown and visibility to
 * updateBallStyle. Clicks and finished countdowns go out through OnBallStatusListener, and the
 * click handlers call it directly, so it has to be set before a bubble is tapped.
 */
package com.ixnolia.qjs.cleaner.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.BallInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 功能描述：垃圾清理界面-小球气泡按钮
 */
public class JunkBubbleView extends RelativeLayout {

    /**
     * Kept from the constructor so initView can inflate the layout with it.
     */
    private Context context;
    /**
     * 小球气泡提示文字
     */
    private TextView tvLeftTopBall, tvLeftTopBallTime, tvLeftBottomBall, tvLeftBottomBallTime, tvRightTopBall, tvRightTopBallTime, stepExchangeTip,
            tvRightBottomBall;
    /**
     * Gets the scale pulse; its AnimatorSet is kept in btnAnimatorSet and handed out by
     * getGoldAnimatorSet.
     */
    private Button getCoinBtn;
    //做综合动画效果
    private AnimatorSet btnAnimatorSet;
    //无限循环的动画,离开窗口时取消,回到窗口时重新开始
    private final List<Animator> loopAnimatorSets = new ArrayList<>();
    /**
     * Pattern HH:mm:ss in GMT+0, so a millisecond count prints as an elapsed duration rather than
     * a local clock time; 3661000 prints "01:01:01".
     */
    private SimpleDateFormat mDateFormat;
    private OnBallStatusListener onBallStatusListener;

    public JunkBubbleView(Context context) {
        this(context, null);
    }

    public JunkBubbleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initEvent, since the click handlers go on the views it looks up;
     * mDateFormat is only read later, by setEnergyBallsData.
     */
    public JunkBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initEvent();
        mDateFormat = new SimpleDateFormat("HH:mm:ss");
        // The pattern has no day field, so counts of 24 hours or more wrap: 90000000 ms (25 h)
        // prints 01:00:00.
        mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.junk_bubble_layout, this);
        tvLeftTopBall = view.findViewById(R.id.tv_left_top);
        tvLeftTopBallTime = view.findViewById(R.id.tv_left_top_time);
        tvLeftBottomBall = view.findViewById(R.id.tv_left_bottom);
        tvLeftBottomBallTime = view.findViewById(R.id.tv_left_bottom_time);
        tvRightTopBall = view.findViewById(R.id.tv_right_top);
        tvRightTopBallTime = view.findViewById(R.id.tv_right_top_time);
        tvRightBottomBall = view.findViewById(R.id.tv_right_bottom);
        stepExchangeTip = view.findViewById(R.id.tv_step_exchange);

        getCoinBtn = view.findViewById(R.id.tv_get_clean_coin);

        //气泡上下抖动效果
        upAndDownAnim(tvLeftTopBall).upAndDownAnim(tvLeftBottomBall).upAndDownAnim(tvRightTopBall).
                upAndDownAnim(tvRightBottomBall);
        // The three time labels and the step tip bob with the same motion as the bubbles, each
        // with its own animator.
        upAndDownAnim(tvLeftTopBallTime).upAndDownAnim(tvLeftBottomBallTime).
                upAndDownAnim(tvRightTopBallTime).upAndDownAnim(stepExchangeTip);

        //开始按钮放大缩小效果
        scaleAnim(getCoinBtn);
    }

    //上下抖动动画
    private JunkBubbleView upAndDownAnim(View view) {
        // Moves translationY from -15 to +15 pixels and back in 2000 ms, repeating forever; each
        // call wraps it in its own AnimatorSet registered in loopAnimatorSets so attach and detach
        // can restart or cancel it, and it returns this so calls can be chained.
        ObjectAnimator btnAnimator = ObjectAnimator.ofFloat(view, "translationY",
                -15, 15, -15);
        btnAnimator.setDuration(2000);
        btnAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        btnAnimator.start();
        AnimatorSet btnAnimatorSet = new AnimatorSet();
        btnAnimatorSet.playTogether(btnAnimator);
        btnAnimatorSet.start();
        loopAnimatorSets.add(btnAnimatorSet);
        return this;
    }

    /**
     * 启动按钮缩放效果
     */
    private void scaleAnim(View mStartButton) {

        // Scales X and Y together from 1.0 to 0.9 and back over 1500 ms without end, so the button
        // is at 90% size at the 750 ms mark of each cycle.
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator btnAnimator = ObjectAnimator.ofFloat(mStartButton, "scaleX",
                1.00f, 0.90f, 1.00f);
        btnAnimator.setDuration(1500);
        btnAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        btnAnimator.start();
        animators.add(btnAnimator);

        ObjectAnimator btnAnimatorY = ObjectAnimator.ofFloat(mStartButton, "scaleY",
                1.00f, 0.90f, 1.00f);
        btnAnimatorY.setDuration(1500);
        btnAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
        btnAnimatorY.start();
        animators.add(btnAnimatorY);

        //开始按钮无限放大缩小动画
        btnAnimatorSet = new AnimatorSet();
        // This set is the one stored in the btnAnimatorSet field, so getGoldAnimatorSet returns
        // the button's pulse.
        btnAnimatorSet.playTogether(animators);
        btnAnimatorSet.start();
        loopAnimatorSets.add(btnAnimatorSet);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After onDetachedFromWindow cancels a set, isStarted is false, so every registered set
        // starts again when the view returns to a window; sets still running are left alone.
        for (Animator animatorSet : loopAnimatorSets) {
            if (!animatorSet.isStarted()) {
                animatorSet.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels each looping set so the infinite animators stop while the view is out of a
        // window.
        for (Animator animatorSet : loopAnimatorSets) {
            animatorSet.cancel();
        }
    }

    /**
     * Returns the collect button's scale set built in the constructor; the null branch only yields
     * an empty set if none was built.
     */
    public AnimatorSet getGoldAnimatorSet() {
        if (btnAnimatorSet == null) {
            btnAnimatorSet = new AnimatorSet();
        }
        return btnAnimatorSet;
    }

    private void initEvent() {
        // Left-top and right-top both report type 1 and differ only by the name string;
        // left-bottom reports 2 and right-bottom 3, matching the energyBallType cases in
        // setEnergyBallsData.
        tvLeftTopBall.setOnClickListener(v -> {
            onBallStatusListener.onBallClick("leftTop", 1);
        });
        tvLeftBottomBall.setOnClickListener(v -> {
            onBallStatusListener.onBallClick("leftBottom", 2);
        });
        tvRightTopBall.setOnClickListener(v -> {
            onBallStatusListener.onBallClick("rightTop", 1);
        });
        tvRightBottomBall.setOnClickListener(v -> {
            onBallStatusListener.onBallClick("rightBottom", 3);
        });
    }

    /**
     * 设置气泡数据
     */
    public void setEnergyBallsData(List<BallInfo> ballInfos) {
        // The first type-1 entry fills left-top and any later type-1 entry fills right-top; with
        // three type-1 entries the third overwrites the second in the right-top slot.
        boolean isFirst = false;
        for (BallInfo ballInfo : ballInfos) {
            // Each entry whose countdown was set but whose remainingTime reached zero fires
            // timeFinish, so one call can fire it several times; the entry is still drawn
            // afterwards.
            if (ballInfo.countdown > 0 && ballInfo.remainingTime == 0) {
                if (onBallStatusListener != null) {
                    onBallStatusListener.timeFinish();
                }
            }
            switch (ballInfo.energyBallType) {
                case 1:
                    if (!isFirst) {
                        updateBallStyle(ballInfo, tvLeftTopBall, tvLeftTopBallTime);
                        isFirst = true;
                    } else {
                        updateBallStyle(ballInfo, tvRightTopBall, tvRightTopBallTime);
                    }
                    break;
                case 2:
                    updateBallStyle(ballInfo, tvLeftBottomBall, tvLeftBottomBallTime);
                    break;
                case 3:
                    // Type 3 has no time label: the right-bottom bubble shows the coin count, the
                    // step tip shows the title, and both follow showStatus. Types other than 1 to
                    // 3 are skipped.
                    tvRightBottomBall.setText(ballInfo.coinCount);
                    stepExchangeTip.setText(ballInfo.energyBallTitle);
                    setVisibility(tvRightBottomBall, ballInfo.showStatus);
                    setVisibility(stepExchangeTip, ballInfo.showStatus);
                    break;
            }

        }
    }

    /**
     * 设置小球气泡都不可见
     */
    public void hideAllBall() {
        // Uses GONE, unlike setVisibility below, so hidden bubbles give up their layout space; the
        // collect button is not touched.
        tvLeftBottomBall.setVisibility(GONE);
        tvLeftTopBall.setVisibility(GONE);
        tvRightTopBall.setVisibility(GONE);
        tvRightBottomBall.setVisibility(GONE);
        stepExchangeTip.setVisibility(GONE);
        tvLeftTopBallTime.setVisibility(GONE);
        tvLeftBottomBallTime.setVisibility(GONE);
        tvRightTopBallTime.setVisibility(GONE);
    }

    /**
     * 更新气泡内信息
     */
    private void updateBallStyle(BallInfo ballInfo, TextView tvStarTime, TextView ivCoin) {
        // iconStyle 2 draws the red-packet background with no text; any other value draws the coin
        // background with the coin count.
        if (ballInfo.iconStyle == 2) {
            //红包样式
            tvStarTime.setBackgroundResource(R.drawable.icon_red_package_coin);
            tvStarTime.setText("");
        } else {
            //金币样式
            tvStarTime.setBackgroundResource(R.drawable.icon_money_coin);
            tvStarTime.setText(ballInfo.coinCount);
        }
        //如果remainingTime>0,显示剩余时间;否则显示提示文案
        ivCoin.setText(ballInfo.remainingTime > 0 ? mDateFormat.format(ballInfo.remainingTime) : ballInfo.energyBallTitle);
        // The label is visible only when showStatus holds and there is a countdown or the
        // red-packet style; a coin-style ball with remainingTime 0 gets its title set but stays
        // invisible.
        setVisibility(tvStarTime, ballInfo.showStatus);
        setVisibility(ivCoin, ballInfo.showStatus && (ballInfo.remainingTime > 0 || ballInfo.iconStyle == 2));
    }

    /**
     * 设置小球可见或隐藏
     */
    public void setVisibility(View goalView, boolean showStatus) {
        // INVISIBLE keeps the view's space in the layout, so the other bubbles do not shift when
        // one is hidden.
        if (showStatus) {
            goalView.setVisibility(VISIBLE);
        } else {
            goalView.setVisibility(INVISIBLE);
        }
    }

    public void setOnBallStatusListener(OnBallStatusListener onBallStatusListener) {
        this.onBallStatusListener = onBallStatusListener;
    }

    /**
     * Implemented by the screen that hosts the view and handed in through setOnBallStatusListener;
     * onBallClick gets the slot name and the type number.
     */
    public interface OnBallStatusListener {
        /**
         * 小球点击事件
         */
        void onBallClick(String ballName, int ballType);

        /**
         * 倒计时结束,刷新小球状态
         */
        void timeFinish();
    }
}
