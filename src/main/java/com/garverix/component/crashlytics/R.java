package com.garverix.component.crashlytics;

public final class R {
    private R(){}
}
