/*
 * Date formatting and parsing helpers that reuse SimpleDateFormat instances, which are not
 * thread-safe, through a per-pattern pool guarded by the lock on sCache. Callers take a formatter
 * with get, use it outside the lock, then hand it back with recycle.
 */
@file:JvmName("DateUtils")

package com.garverix.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.Locale

/**
 * 时间工具类
 */
private val sCache = HashMap<String, MutableList<SimpleDateFormat>>(4)

// 年－月－日
const val FORMAT_DATE_SHORT = "yyyy-MM-dd"
// 年月日
const val FORMAT_DATE_CHINESE = "yyyy年M月d日"
// 年－月－日 小时:分钟:秒
const val FORMAT_TIME_LONG = "yyyy-MM-dd HH:mm:ss"

/**
 * 获取当前日期
 */
fun getCurrentDate(format: String): String {
    val df = get(format)
    val current = df.format(Date())
    recycle(format, df)
    return current
}

private fun recycle(format: String, df: SimpleDateFormat): Unit = synchronized(sCache) {
    val list = sCache[format] ?: LinkedList<SimpleDateFormat>().also {
        sCache[format] = it
    }
    // At most four idle formatters are kept per pattern; any extras are dropped.
    if (list.size < 4) {
        list.add(df)
    }
}

private fun get(format: String): SimpleDateFormat = synchronized(sCache) {
    sCache[format]?.run {
        // Formatters use the Simplified Chinese locale.
        if (isEmpty()) SimpleDateFormat(format, Locale.SIMPLIFIED_CHINESE) else removeAt(0)
    } ?: SimpleDateFormat(format, Locale.SIMPLIFIED_CHINESE)
}

fun String.toDate(format: String): Date {
    val df = get(format)
    // If parse throws, the formatter is not recycled and the exception reaches the caller.
    val date = df.parse(this)
    recycle(format, df)
    return date ?: Date()
}

fun Date.format(format: String): String {
    val df = get(format)
    val date = df.format(this)
    recycle(format, df)
    return date
}

fun Long.dateFormat(format: String) = Date(this).format(format)

fun Date.getYear(date: Date): Int {
    val calendar = Calendar.getInstance()
    calendar.time = this
    return calendar.get(Calendar.YEAR)
}

fun Date.getMonth(date: Date): Int {
    val calendar = Calendar.getInstance()
    calendar.time = this
    // Calendar.MONTH counts from 0, so adding 1 gives 1..12.
    return calendar.get(Calendar.MONTH) + 1
}

fun Date.getDay(date: Date): Int {
    val calendar = Calendar.getInstance()
    calendar.time = this
    return calendar.get(Calendar.DAY_OF_MONTH)
}
