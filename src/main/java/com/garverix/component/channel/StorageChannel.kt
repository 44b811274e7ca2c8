/*
 * Keeps the channel in storage together with the app version code it was found under. It asks the
 * wrapped Channel again only when nothing is stored or the version has changed.
 */
package com.garverix.component.channel

import android.content.Context
import com.garverix.component.storage.base.IStorage
import com.garverix.component.storage.impl.QkStorage
import com.garverix.utils.getVersionCode

class StorageChannel(
    private val channelKey: String,
    private val versionCodeKey: String,
    private val channel: Channel
) : Channel{

    override fun getChannel(context: Context): String {
        val storage: IStorage = QkStorage(context,"global_Z2xvYmFs",false,"HYCE81KzixeN")
        val code = storage.getLong(versionCodeKey, -1L)
        var channel = storage.getString(channelKey, null)
        val versionCode = context.getVersionCode()
        // For example, a stored code of 5 while the app is at 6 forces a fresh lookup. A missing
        // code reads as -1.
        if(code != versionCode || channel == null) {
            channel = this.channel.getChannel(context)
            // Empty results are returned but not saved, so the next call retries the lookup.
            if (channel.isNotEmpty()) {
                storage.putString(channelKey, channel)
                storage.putLong(versionCodeKey,versionCode)
            }
        }
        return channel
    }
}
