/*
 * Contract that each identifier source implements, so sources can be chained as fallbacks.
 */
package com.garverix.component.deviceid

import android.content.Context

interface Id {
    fun getId(context : Context) :String
}
