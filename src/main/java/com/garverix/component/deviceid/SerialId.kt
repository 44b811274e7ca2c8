package com.garverix.component.deviceid

import android.content.Context
import com.garverix.utils.DeviceUtils

class SerialId(private val next: Id) : Id{
    /**
     * Not in the chain built by DeviceIdUtils; an empty serial delegates.
     */
    override fun getId(context: Context): String {
        val value = DeviceUtils.getSerial(context)
        return if (value.isEmpty()) {
            next.getId(context)
        } else value
    }
}
