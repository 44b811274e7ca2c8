package com.garverix.component.share.qq;

public final class R {
    private R() {
    }
}
