/*
 * Signs request text with a lazily created, process-wide Sign. Its key comes from the first
 * TextProvider found through ServiceLoader that holds "http_sign_key" with a non-empty value. The
 * lookup runs once under a lock. If no provider qualifies, an empty-key Sign is kept, so every
 * later call returns an empty string. Null or empty text returns an empty string before any
 * lookup.
 */
package com.garverix.component.utils

import com.garverix.provider.TextProvider

import me.quarevan.android.spi.ServiceLoader

internal object SignUtils {

    private const val TEXT_PROVIDER_KEY = "http_sign_key"

    @Volatile
    private var sign: Sign? = null

    @JvmStatic
    fun sign(text: String?): String {
        if (text.isNullOrEmpty()) {
            return ""
        }
        if (sign == null) {
            synchronized(TEXT_PROVIDER_KEY) {
                if (sign == null) {
                    for (provider in ServiceLoader.load(TextProvider::class.java)) {
                        if (!provider.isHold(TEXT_PROVIDER_KEY)) {
                            continue
                        }
                        val key = provider[TEXT_PROVIDER_KEY]
                        if (!key.isNullOrEmpty()) {
                            sign = Sign(key)
                            break
                        }
                    }
                    if (sign == null) {
                        sign = Sign("")
                    }
                }
            }
        }
        return sign!!.sign(text)
    }
}
