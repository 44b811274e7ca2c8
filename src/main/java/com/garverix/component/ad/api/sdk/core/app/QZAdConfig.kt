/*
 * Holds SDK settings built through a Builder: an app id and a debug flag.
 */
package com.garverix.component.ad.api.sdk.core.app

/**
 * SDK配置
 */
class QZAdConfig private constructor(builder: Builder) {
    val appId: String
    val isDebug: Boolean

    init {
        // If setAppid is called with null, appId ends up as an empty string, so both properties
        // are always non-null.
        this.appId = builder.appid ?: ""
        this.isDebug = builder.isDebug ?: false
    }

    class Builder {
        var appid: String? = ""
            private set
        var isDebug: Boolean? = false
            private set

        fun setAppid(appId: String?): Builder {
            this.appid = appId
            return this
        }

        fun setDebug(isDebug: Boolean): Builder {
            this.isDebug = isDebug
            return this
        }

        fun build(): QZAdConfig {
            return QZAdConfig(this)
        }
    }
}
