/*
 * All four constructors pass the message and cause straight to Exception, so subclasses get the
 * standard message and cause handling.
 */
package com.garverix.utils;

/**
 * Base of the app's own checked exceptions.
 */
public class QzException extends Exception {

    public QzException() {
        super();
    }

    public QzException(String message) {
        super(message);
    }

    public QzException(String message, Throwable cause) {
        super(message, cause);
    }

    public QzException(Throwable cause) {
        super(cause);
    }
}
