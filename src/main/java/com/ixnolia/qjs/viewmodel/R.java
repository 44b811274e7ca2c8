package com.ixnolia.qjs.viewmodel;

public final class R {

    private R() {
    }
}
