package com.garverix.component.analytics;

public final class R {
    private R(){}
}
