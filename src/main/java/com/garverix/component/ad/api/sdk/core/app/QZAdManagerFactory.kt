/*
 * Hands out one shared QZAdManagerImpl, created along with this object; both getters return that
 * same instance.
 */
package com.garverix.component.ad.api.sdk.core.app

import android.content.Context

/**
 * SDK功能入口 工厂类
 */
object QZAdManagerFactory {
    private val adManager = QZAdManagerImpl()

    fun getInstance(context: Context): QZAdManager {
        return adManager
    }

    fun get(): QZAdManager {
        return adManager
    }
}
