// Stand-in for OpenInstall's error (com.fm.openinstall, not served): given when install data cannot be had.
package com.fm.openinstall.model;

public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }
}
