/*
 * Static entry point that owns one AnalyticsGroup built from whatever ServiceLoader returns for
 * Analytics. init must run first: until then group is null and every other call is silently
 * dropped. The convenience overloads turn JS bridge calls and plain maps into Bundles before
 * forwarding them to the group.
 */
package com.garverix.component.analytics

import android.content.Context
import android.os.Bundle
import me.quarevan.android.spi.ServiceLoader

class AnalyticsHelper {

    companion object {

        private var group: Analytics? = null

        @JvmStatic
        fun init(context: Context, bizId: String) {
            // Repeat init calls return here, so the backends are built and initialised only once.
            if(group != null) {
                return
            }
            val list = ServiceLoader.load(Analytics::class.java).list()

            group = AnalyticsGroup(list)
            group?.init(context,bizId)
        }

        @JvmStatic
        fun setUserId(id: String) {
            group?.setUserId(id)
        }

        @JvmStatic
        fun setUserProperty(name: String, property: String) {
            group?.setUserProperty(name, property)
        }

        @JvmStatic
        fun event(event: String, bundle: Bundle?) {
            group?.event(event, bundle)
        }

        @JvmStatic
        @JvmOverloads
        fun eventJsBridge(name: String, data: String? = null) {
            val bundle = Bundle().apply {
                putString("name", name)
                data?.let { d -> putString("data", d) }
            }
            group?.event("js_call_function", bundle)
        }

        @JvmStatic
        @JvmOverloads
        fun event(name: String, map: Map<String, Any?>? = null) {
            // Every value is stored as a string, and null values become empty strings: {"n" to 3,
            // "x" to null} gives n="3", x="". A null map sends a null bundle.
            val bundle = map?.let {
                Bundle().apply {
                    it.forEach { entry ->
                        putString(entry.key, entry.value?.toString() ?: "")
                    }
                }
            }
            group?.event(name, bundle)
        }

    }

}
