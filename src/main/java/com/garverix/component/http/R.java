package com.garverix.component.http;

/**
 * HTTP 模块 资源文件 类
 * <p>
 * R
 */
public final class R {
    private R() {
    }
}
