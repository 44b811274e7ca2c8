/*
 * Countdown callbacks: remaining milliseconds on each tick, then completion.
 */
package com.ixnolia.qjs.cleaner.timer;

public interface OnCountDownTimerListener {
    void onTick(long millisUntilFinished);
    void onFinish();
}
