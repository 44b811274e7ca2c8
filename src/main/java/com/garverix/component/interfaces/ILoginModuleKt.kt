/*
 * Toasts a failure using a BizHttpException's message, otherwise an empty message, alongside the
 * given fallback text.
 */
@file:JvmName("ILoginModuleKt")

package com.garverix.component.interfaces

import android.content.Context

import com.garverix.component.http.BizHttpException
import com.garverix.utils.ToastUtils

fun Throwable.toast(context: Context, otherText: String) {
    val m = if (this is BizHttpException) {
        message
    } else ""
    ToastUtils.show(context, m, otherText)
}
