/*
 * Stores the first result of the next source, empty or not, and returns it on later calls; a
 * non-empty result also drops the reference to that source.
 */
package com.garverix.component.deviceid

import android.content.Context

class MemoryId(next: Id) : Id{
    private var next: Id? = next
    private var value : String? = null
    override fun getId(context: Context): String {
        value?.let {
            return it
        }
        val result = next?.getId(context) ?: ""
        value = result
        if (result.isNotEmpty()) {
            next = null
        }
        return value!!
    }
}
