/*
 * Single-method interface for custom log output.
 */
package com.garverix.component.webview.jsbridge;

/**
 * 自定义日志输出接口
 */
@Deprecated
public interface Logger {
    void printf(String content);
}
