/*
 * Fans each call out to every backend in the given list, in list order, so callers use one object
 * while several reporters receive the same data. With an empty list every call does nothing. If
 * one backend throws, the loop stops and the later backends miss that call.
 */
package com.garverix.component.crashlytics

import android.content.Context

class CrashlyticsGroup(
    private val list: List<Crashlytics>
) : Crashlytics() {
    /**
     * Each backend keeps its own state from this call, so it has to run before the other methods
     * for backends that need a context, such as UmengCrashlytics.
     */
    override fun init(context: Context, bizId: String) {
        list.forEach {
            it.init(context, bizId)
        }
    }

    override fun log(text: String) {
        list.forEach {
            it.log(text)
        }
    }

    override fun setUserId(userId: String) {
        list.forEach {
            it.setUserId(userId)
        }
    }

    override fun recordException(t: Throwable) {
        list.forEach {
            it.recordException(t)
        }
    }

    /**
     * Each overload forwards to the overload with the same value type on every backend.
     */
    override fun setCustomKey(key: String, value: Boolean) {
        list.forEach {
            it.setCustomKey(key, value)
        }
    }

    override fun setCustomKey(key: String, value: Int) {
        list.forEach {
            it.setCustomKey(key, value)
        }
    }

    override fun setCustomKey(key: String, value: Float) {
        list.forEach {
            it.setCustomKey(key, value)
        }
    }

    override fun setCustomKey(key: String, value: String) {
        list.forEach {
            it.setCustomKey(key, value)
        }
    }

    override fun setCustomKey(key: String, value: Long) {
        list.forEach {
            it.setCustomKey(key, value)
        }
    }

    override fun setCustomKey(key: String, value: Double) {
        list.forEach {
            it.setCustomKey(key, value)
        }
    }
}
