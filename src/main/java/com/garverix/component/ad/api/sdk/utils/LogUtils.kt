/*
 * Logging extensions on nullable String under one shared tag; a null message is logged as an empty
 * string.
 */
package com.garverix.component.ad.api.sdk.utils

import android.util.Log

val TAG = "QZAdSdk"
fun String?.logE() {
  Log.e(TAG, this ?: "")
}

fun String?.logD() {
  Log.d(TAG, this ?: "")
}

fun String?.logI() {
  Log.i(TAG, this ?: "")
}
