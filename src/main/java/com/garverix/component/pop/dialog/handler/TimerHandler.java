/*
 * Handler that forwards COUNT_DOWN messages to the CountDownAction given at construction, passing
 * the message's obj as the progress value; other message codes get only the normal Handler
 * dispatch.
 */
package com.garverix.component.pop.dialog.handler;

import android.os.Handler;
import android.os.Message;

/**
 * 计时控制
 *
 */

public class TimerHandler extends Handler {

    /**
     * 倒数
     */
    public static final int COUNT_DOWN = 1;

    private CountDownAction runnable;

    public TimerHandler(CountDownAction runnable) {
        this.runnable = runnable;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            case COUNT_DOWN:
                // msg.obj must hold an Integer, which is unboxed here.
                runnable.countDown((int) msg.obj);
                break;
        }
    }

}
