package com.garverix.component.intent;

public final class R {
    private R() {}
}
