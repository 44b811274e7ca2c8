/*
 * Lifecycle contract for a timer: start, pause, resume, reset, destroy.
 */
package com.ixnolia.qjs.cleaner.timer;

public interface ITimer {
    void start();

    void pause();

    void resume();

    void reset();

    void destroy();
}
