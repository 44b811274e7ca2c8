/*
 * Returns the phone's device id, or the next source's id when that value is empty.
 */
package com.garverix.component.deviceid

import android.content.Context
import com.garverix.utils.getDeviceId as getPhoneDeviceId

class DeviceId(private val next: Id):Id {
    override fun getId(context: Context): String {
        val value = context.getPhoneDeviceId()
        return if (value.isEmpty()) {
            next.getId(context)
        } else value
    }
}
