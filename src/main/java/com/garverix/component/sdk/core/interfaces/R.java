package com.garverix.component.sdk.core.interfaces;

public final class R {

    private R() {
    }
}
