/*
 * Lazily builds one shared lookup chain and returns its answer: memory cache, then the persisted
 * value, then the APK marker entry, then the fixed default. The chain is built on the first call,
 * so arguments passed to later calls have no effect.
 */
@file:JvmName("ChannelUtils")

package com.garverix.component.channel

import android.content.Context

private var channel: Channel? = null

const val KEY_SAVE_VERSION_CODE = "channel_version_code"
const val KEY_SAVE_CHANNEL = "channel_name"
const val CHANNEL_DEFAULT = "defaultChannel"
const val CHANNEL_FILE_PREFIX = "cztchannel"

@JvmOverloads
fun Context.getChannel(
    defaultChannel: String = CHANNEL_DEFAULT,
    channelSaveKey: String = KEY_SAVE_CHANNEL,
    versionCodeSaveKey: String = KEY_SAVE_VERSION_CODE,
    channelFilePrefix: String = CHANNEL_FILE_PREFIX
): String {
    if(channel == null) {
        channel = MemoryChannel(
            StorageChannel(
            channelSaveKey,
            versionCodeSaveKey,
            ApkChannel(
                channelFilePrefix,
                DefaultChannel(defaultChannel)
            )
        ))
    }
    return channel!!.getChannel(this)
}
