/*
 * Returns the device serial, delegating to the next source when the serial is null or empty.
 */
package com.garverix.component.deviceid

import android.content.Context
import com.garverix.utils.getSerial

class SerialId(private val next: Id) : Id{
    override fun getId(context: Context): String {
        val value = context.getSerial() ?: ""
        return if (value.isEmpty()) {
            next.getId(context)
        } else value
    }
}
