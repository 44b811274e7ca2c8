package com.garverix.component.pop.dialog.handler;

/**
 * 倒数动作
 */

public interface CountDownAction {
    /**
     * 倒数
     *
     * @param progress
     */
    void countDown(int progress);
}
