/*
 * Each get call returns a new instance that offers two error-logging overloads.
 */
package com.garverix.component.share.base;

public class SLogger {

    public static SLogger get() {
        return new SLogger();
    }

    public void e(Object e) {
    }

    public void e(Object tag, Object e) {
    }
}
