/*
 * Base analytics backend; every method is a no-op, so subclasses override only the calls they
 * handle.
 */
package com.garverix.component.analytics

import android.content.Context
import android.os.Bundle

open class Analytics {

    open fun init(context: Context, bizId: String) {}

    open fun setUserId(id: String) {}

    open fun setUserProperty(name: String, property: String) {}

    open fun event(event: String, bundle: Bundle?) {}

    companion object {
        /**
         * Bundle key that ApiAnalytics needs before it will upload an event.
         */
        const val KEY_EVENT_ID = "api_eventId"
    }
}
