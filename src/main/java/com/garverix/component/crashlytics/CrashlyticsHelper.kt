/*
 * Gives static, Java-callable entry points over one process-wide CrashlyticsGroup built from every
 * Crashlytics implementation the service loader finds. init must run first, because until then
 * group is null and the safe calls silently drop every other call. Later init calls return early,
 * so the backend list and the first call's context and bizId stay fixed.
 */
package com.garverix.component.crashlytics

import android.content.Context
import me.quarevan.android.spi.ServiceLoader

class CrashlyticsHelper {
    companion object {

        private var group: Crashlytics? = null

        @JvmStatic
        fun init(context: Context, bizId: String) {
            // A second init is ignored, even when it passes a different bizId.
            if (group != null) {
                return
            }
            // If no implementations are found, the group wraps an empty list and all later calls
            // do nothing.
            val list = ServiceLoader.load(Crashlytics::class.java).list()
            // group is assigned before the backends are initialized, so an init call made while
            // they are being initialized returns early.
            group = CrashlyticsGroup(list)
            group?.init(context, bizId)
        }

        @JvmStatic
        fun setUserId(id: String) {
            group?.setUserId(id)
        }

        @JvmStatic
        fun log(text: String) {
            group?.log(text)
        }

        @JvmStatic
        fun recordException(t: Throwable) {
            group?.recordException(t)
        }

        @JvmStatic
        fun setCustomKey(key: String, value: Boolean) {
            group?.setCustomKey(key, value)
        }

        @JvmStatic
        fun setCustomKey(key: String, value: Int) {
            group?.setCustomKey(key, value)
        }

        @JvmStatic
        fun setCustomKey(key: String, value: Float) {
            group?.setCustomKey(key, value)
        }

        @JvmStatic
        fun setCustomKey(key: String, value: String) {
            group?.setCustomKey(key, value)
        }

        @JvmStatic
        fun setCustomKey(key: String, value: Long) {
            group?.setCustomKey(key, value)
        }

        @JvmStatic
        fun setCustomKey(key: String, value: Double) {
            group?.setCustomKey(key, value)
        }
    }
}
