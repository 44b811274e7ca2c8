package com.garverix.component.ad.api.sdk.utils

import android.content.Context
import android.net.Uri
import com.garverix.component.ad.api.sdk.http.DownloadManager

/**
 * Downloads an APK link tapped in the ad's web page, under the link's file name.
 */
object DownloadUtil {
    fun download2Webview(context: Context, url: String) {
        DownloadManager.getInstance(context).downloadApk(context, url, Uri.parse(url).lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotEmpty() && it != "." && it != ".." } ?: "download.apk", null, null)
    }
}
