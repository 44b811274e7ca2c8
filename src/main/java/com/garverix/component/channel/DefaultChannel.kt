/*
 * Last fallback in the chain: it always returns the constructor's fixed name.
 */
package com.garverix.component.channel

import android.content.Context

class DefaultChannel(private val channel: String) : Channel {
    override fun getChannel(context: Context): String = channel
}
