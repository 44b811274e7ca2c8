/*
 * Reads the channel name from a marker entry inside the installed APK. It falls back to the
 * wrapped Channel when the APK cannot be read or has no matching entry.
 */
package com.garverix.component.channel

import android.content.Context
import java.util.zip.ZipFile

class ApkChannel(private val prefix: String, private val channel: Channel) : Channel {

    override fun getChannel(context: Context): String {
        val sourceDir = context.applicationInfo.sourceDir
        val startTag = "META-INF/${prefix}"
        var channelFileName:String? = null
        try {
            val zip = ZipFile(sourceDir)
            val entries = zip.entries()
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()
                val name = entry.name
                // Each match overwrites the previous one, so the last matching entry wins. A match
                // without '_' later yields an empty string.
                if (name.startsWith(startTag)) {
                    channelFileName = name
                }
            }
            zip.close()
        }catch (t:Throwable) {
            // Any failure while opening or reading the APK uses the fallback.
            return channel.getChannel(context)
        }
        // The channel is the part of the matching entry name after the first '_'
        return channelFileName?.substringAfter('_', "") ?: channel.getChannel(context)
    }

}
