/*
 * Defines an open backend whose methods all do nothing, so a subclass overrides only what its
 * reporting service supports and inherits silent no-ops for the rest.
 */
package com.garverix.component.crashlytics

import android.content.Context

/**
 * 用于崩溃日志。
 */
open class Crashlytics {
    /**
     * 设置用户 ID。
     */
    open fun setUserId(userId: String) {}
    open fun log(text: String) {}

    /**
     * 上报非致命异常。
     */
    open fun recordException(t: Throwable) {}

    /**
     * A subclass must override each typed overload it handles, since any overload it skips falls
     * back to the empty base method.
     */
    open fun setCustomKey(key: String, value: Boolean) {}
    open fun setCustomKey(key:String, value: Int) {}
    open fun setCustomKey(key: String, value: Float) {}
    open fun setCustomKey(key: String, value: String) {}
    open fun setCustomKey(key: String, value: Long) {}
    open fun setCustomKey(key: String, value: Double) {}
    open fun init(context: Context, bizId: String) {}
}
