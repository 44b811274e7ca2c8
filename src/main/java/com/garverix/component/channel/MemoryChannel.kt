/*
 * Caches the wrapped Channel's first answer, then drops that reference so later calls return the
 * cached name without another lookup.
 */
package com.garverix.component.channel

import android.content.Context

open class MemoryChannel(channel: Channel) : Channel {

    var memory: String? = null

    var channel: Channel? = channel

    override fun getChannel(context: Context): String {
        if (memory == null) {
            memory = channel?.getChannel(context)
            channel = null
        }
        return memory!!
    }

}
