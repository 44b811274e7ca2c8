/*
 * A shared error callback that the ad load listeners extend, carrying a code and an optional
 * message.
 */
package com.garverix.component.ad.api.sdk.core

/**
 * 错误事件接口
 */
interface OnErrorListener {
    fun onError(code: Int, mes: String?)
}
