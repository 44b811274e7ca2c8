package com.garverix.component.deviceid

import android.content.Context
import com.garverix.utils.getAndroidId

/**
 * Uses the Android ID, falling back to [next] when it is empty or the fixed value "9774d56d682e549c".
 */
class AndroidId(private val next: Id):Id {
    override fun getId(context: Context): String {
        var value = ""
        // A failing Android ID lookup is swallowed here, so the chain moves on.
        try {
            value = context.getAndroidId()
        } catch (e: Exception) {

        }
        // The fixed value is matched case-insensitively.
        return if (value.isEmpty() || value.equals("9774d56d682e549c", true)) {
            next.getId(context)
        } else value
    }
}
