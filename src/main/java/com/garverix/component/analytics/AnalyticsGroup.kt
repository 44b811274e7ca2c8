/*
 * Fans each analytics call out to every backend in the list, in list order, so callers deal with a
 * single Analytics object. An empty list turns every call into a no-op.
 */
package com.garverix.component.analytics

import android.content.Context
import android.os.Bundle

class AnalyticsGroup(private val list: List<Analytics>) : Analytics() {

    override fun init(context: Context, bizId: String) {
        list.forEach { it.init(context,bizId) }
    }

    override fun setUserId(id: String) {
        list.forEach { it.setUserId(id) }
    }

    override fun event(event: String, bundle: Bundle?) {
        list.forEach { it.event(event,bundle) }
    }

    override fun setUserProperty(name: String, property: String) {
        list.forEach { it.setUserProperty(name,property) }
    }

}
