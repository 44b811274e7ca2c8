package com.ixnolia.qjs.url;

final public class R {

    private R() {
    }
}
