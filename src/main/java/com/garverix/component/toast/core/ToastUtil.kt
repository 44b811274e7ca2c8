/*
 * Extension functions on a nullable Context, exposed to Java as ToastUtil with generated
 * overloads, that show either a text Toast or a custom-view Toast. Each short overload delegates
 * to a full one. The full overloads log and return when the context or content is missing, fall
 * back to LENGTH_SHORT for a null duration, and set gravity only when it is non-null, with null
 * offsets becoming 0.
 */
@file:JvmName("ToastUtil")

package com.garverix.component.toast.core

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast

/**
 * 文本
 */
@JvmOverloads
fun Context?.showToast(message: String?, duration: Int? = Toast.LENGTH_SHORT, gravity: Int? = null) {
    // Null offsets passed here become 0 in the full overload, for example gravity CENTER placed at
    // 0, 0.
    showToast(message, duration, gravity, null, null)
}

/**
 * 文本
 */
@JvmOverloads
fun Context?.showToast(
    message: String?,
    duration: Int? = Toast.LENGTH_SHORT,
    gravity: Int?,
    x: Int?,
    y: Int?
) {
    // An empty message is rejected the same way as a null one, so no blank toast is shown.
    if (this == null || message.isNullOrEmpty()) {
        Log.e("ToastUtil", "context = null or message is empty!!")
        return
    }

    val toast =
        Toast.makeText(this, message, duration ?: Toast.LENGTH_SHORT)
    toast.setText(message)
    if (gravity != null) {
        toast.setGravity(
            gravity,
            x ?: 0, y ?: 0
        )
    }
    toast.show()
}

/**
 * 自定义view
 */
@JvmOverloads
fun Context?.showToast(view: View?, duration: Int? = Toast.LENGTH_SHORT, gravity: Int? = null) {
    // Offsets are passed as 0, which has the same effect as the null offsets used by the text
    // variant.
    showToast(view, duration, gravity, 0, 0)
}

/**
 * 自定义view
 */
@JvmOverloads
fun Context?.showToast(
    view: View?,
    duration: Int? = Toast.LENGTH_SHORT,
    gravity: Int?,
    x: Int?,
    y: Int?
) {
    if (this == null || view == null) {
        Log.e("ToastUtil", "context = null or view = null!!")
        return
    }

    // The empty text is only a placeholder, because the custom view set next replaces the toast's
    // content.
    val toast =
        Toast.makeText(this, "", duration ?: Toast.LENGTH_SHORT)
    toast.view = view
    if (gravity != null) {
        toast.setGravity(gravity, x ?: 0, y ?: 0)
    }
    toast.show()
}
