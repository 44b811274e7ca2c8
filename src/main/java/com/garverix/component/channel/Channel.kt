/*
 * Source of the app's distribution channel name, resolved from a Context.
 */
package com.garverix.component.channel

import android.content.Context

interface Channel {
    fun getChannel(context: Context): String
}
