package com.garverix.component.context;

public final class R {
    private R(){}
}
