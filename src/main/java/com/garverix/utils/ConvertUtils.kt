/*
 * Kotlin extensions that turn strings into colour ints and numbers, convert between dp/sp and
 * pixels using the context's display metrics, and build coloured text spans. Each parser falls
 * back to a caller-given value instead of throwing.
 */
@file:JvmName("ConvertUtils")

package com.garverix.utils

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import java.util.regex.Pattern

/**
 * 转换工具类
 */
///////////////////////////////////////////////////////////////////////////
// 颜色转换
///////////////////////////////////////////////////////////////////////////
fun String?.toColor(defaultColor: Int): Int {
    if (this == null) {
        return defaultColor
    }
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        defaultColor
    }
}

/**
 * If the fallback string is also unparseable, the result is 0.
 */
fun String?.toColor(defaultColor: String): Int {
    if (this == null) {
        return defaultColor.toColor(0)
    }
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        defaultColor.toColor(0)
    }
}

///////////////////////////////////////////////////////////////////////////
// 尺寸转换
///////////////////////////////////////////////////////////////////////////
fun Float.dp2px(context: Context): Int = (this * context.resources.displayMetrics.density + 0.5f).toInt()

fun Int.px2dp(context: Context): Float = this / context.resources.displayMetrics.density

/**
 * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 sp at a scale of 2.75 gives
 * 27.5 + 0.5 = 28 px.
 */
fun Float.sp2px(context: Context): Int = (this * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

fun Int.px2sp(context: Context): Int = (this / context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

///////////////////////////////////////////////////////////////////////////
// String的数字转换
///////////////////////////////////////////////////////////////////////////
/**
 * [errorValue] 转换出错的时候使用的默认值
 */
fun String?.toInt(errorValue: Int = 0): Int {
    if (this == null) {
        return errorValue
    }
    return try {
        // Non-numeric, blank or out-of-range text gives errorValue.
        Integer.parseInt(this)
    } catch (e: Exception) {
        errorValue
    }
}

fun String?.toLong(errorValue: Long = 0): Long {
    if (this == null) {
        return errorValue
    }
    return try {
        java.lang.Long.parseLong(this)
    } catch (e: Exception) {
        errorValue
    }
}

fun String?.toFloat(errorValue: Float = 0f): Float {
    if (this == null) {
        return errorValue
    }
    return try {
        java.lang.Float.parseFloat(this)
    } catch (e: Exception) {
        errorValue
    }
}

fun String?.toBool(errorValue: Boolean = false): Boolean = try {
    // parseBoolean gives true only for "true" in any letter case; anything else, including null,
    // gives false.
    java.lang.Boolean.parseBoolean(this)
} catch (e: Exception) {
    errorValue
}

///////////////////////////////////////////////////////////////////////////
// String的其他转换
///////////////////////////////////////////////////////////////////////////
fun toColorSpanned(text: String?, reg: String, color: String): Spanned {
    if (text.isNullOrEmpty()) return SpannableString("")
    var novelTitle = text!!
    // reg is inserted into the pattern unescaped, so it is read as a regex; the inner group stops
    // at any '#'.
    val p = Pattern.compile("($reg([^#]*)$reg)")
    val m = p.matcher(text)
    while (m.find()) {
        // Each match, markers included, is replaced everywhere in the copy by a font tag around
        // the inner text, e.g. "a#b#c" with reg "#" becomes a<font color=...>b</font>c.
        novelTitle = novelTitle.replace(m.group(1), "<font color=\"$color\">${m.group(2)}</font>", false)
    }
    // Newlines become <br/> because Html.fromHtml would otherwise collapse them.
    return Html.fromHtml(novelTitle.replace("\n", "<br/>", false))
}

private fun toColorSpan(text: String, strlist: Array<String>, cors: IntArray): Spannable {
    val style = SpannableStringBuilder(text)
    var i = 0
    strlist.forEach {
        // Only the first occurrence of each string is coloured, using cors at the same index, so
        // each string must occur in text and cors must be at least as long as strlist.
        val j = text.indexOf(it, 0, false)
        style.setSpan(ForegroundColorSpan(cors[i]), j, j + it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        i++
    }
    return style
}
