/*
 * The three states a timer can be in: started, paused or finished.
 */
package com.ixnolia.qjs.cleaner.timer;

/**
 * 计时器的状态
 */
public enum TimerState {
    START, PAUSE, FINISH
}
