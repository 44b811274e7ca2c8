/*
 * A Handler on the main looper runs mTick once per interval. Each run takes one interval off the
 * time left, reports it, and posts itself again until nothing is left; then it sets FINISH and
 * calls onFinish. mState gates the calls: pause works only from START and resume only from PAUSE.
 * Both start and reset drop any pending tick, so only one tick chain runs at a time.
 */
package com.ixnolia.qjs.cleaner.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown that ticks on the main thread every interval until its time is used up. It can be
 * paused, resumed, and started again with a new length.
 */
public class CountDownTimer implements ITimer {

    private final long mInterval;

    private long mMillisInFuture;

    private long mMillisUntilFinished;

    private TimerState mState = TimerState.FINISH;

    private OnCountDownTimerListener mListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Clamped at zero, so a length that is not a multiple still ends: 2500 with a 1000
            // interval reports 1500, 500, 0 and then finishes. The first report comes one interval
            // after start.
            mMillisUntilFinished = Math.max(0, mMillisUntilFinished - mInterval);
            if (mListener != null) {
                mListener.onTick(mMillisUntilFinished);
            }
            if (mMillisUntilFinished > 0) {
                mHandler.postDelayed(this, mInterval);
            } else {
                mState = TimerState.FINISH;
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        }
    };

    public CountDownTimer(long millisInFuture, long interval) {
        mMillisInFuture = millisInFuture;
        mInterval = interval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        mListener = listener;
    }

    /**
     * Takes effect at the next start.
     */
    public void setMillisInFuture(long millisInFuture) {
        mMillisInFuture = millisInFuture;
    }

    @Override
    public void start() {
        // Without this, calling start while running would leave two tick chains counting down
        // together.
        mHandler.removeCallbacks(mTick);
        mMillisUntilFinished = mMillisInFuture;
        mState = TimerState.START;
        mHandler.postDelayed(mTick, mInterval);
    }

    @Override
    public void pause() {
        if (mState == TimerState.START) {
            mHandler.removeCallbacks(mTick);
            mState = TimerState.PAUSE;
        }
    }

    @Override
    public void resume() {
        if (mState == TimerState.PAUSE) {
            mState = TimerState.START;
            // Resume waits a full interval before the next tick; the part of an interval that
            // passed before the pause is lost, while the time left stays as it was.
            mHandler.postDelayed(mTick, mInterval);
        }
    }

    @Override
    public void reset() {
        // Setting FINISH makes a later resume do nothing; only start runs the timer again.
        mHandler.removeCallbacks(mTick);
        mMillisUntilFinished = mMillisInFuture;
        mState = TimerState.FINISH;
    }

    @Override
    public void destroy() {
        // After the pending tick is gone, the listener is dropped so the timer no longer holds it.
        reset();
        mListener = null;
    }
}
