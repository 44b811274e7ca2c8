/*
 * Last resort: generates a random UUID once per instance and returns that same value on every
 * later call.
 */
package com.garverix.component.deviceid

import android.content.Context
import java.util.UUID

class RandomId : Id{
    private var id: String? = null
    override fun getId(context: Context): String {
        id?.let {
            return id!!
        }
        id = UUID.randomUUID().toString()
        return id!!
    }
}
