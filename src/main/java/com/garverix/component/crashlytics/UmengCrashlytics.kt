package com.garverix.component.crashlytics

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * Sends log text and exceptions to MobclickAgent.reportError once init has stored the application
 * context, and drops them before that. User ids and custom keys fall through to the inherited
 * no-ops.
 */
class UmengCrashlytics : Crashlytics() {

    var context: Context? = null

    override fun init(context: Context, bizId: String) {
        this.context = context.applicationContext
    }

    override fun log(text: String) {
        context?.let { MobclickAgent.reportError(it, text) }
    }

    override fun recordException(t: Throwable) {
        context?.let { MobclickAgent.reportError(it, t) }
    }
}
