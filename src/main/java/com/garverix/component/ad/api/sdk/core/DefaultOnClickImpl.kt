/*
 * Handles a click on an ad view. It first reports a click event for the ad's tracking model, then
 * routes by interaction type to a web page, an APK download or a deep link. When a deep link
 * cannot be opened, the same routing runs again with the fallback's type, URL and download model,
 * so a fallback can end in a web page or a download. Download progress goes to the optional
 * listener given at construction.
 */
package com.garverix.component.ad.api.sdk.core

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.garverix.component.ad.api.sdk.http.DownloadManager
import com.garverix.component.ad.api.sdk.http.QZAppDownloadListener
import com.garverix.component.ad.api.sdk.module.ApiEntity
import com.garverix.component.ad.api.sdk.module.DeeplinkFallbackBean
import com.garverix.component.ad.api.sdk.module.DownloadModelBean
import com.garverix.component.ad.api.sdk.module.TrackModelBean
import com.garverix.component.ad.api.sdk.utils.BuriedUpload
import com.garverix.component.ad.api.sdk.utils.DeepLinkUtil
import com.garverix.component.ad.api.sdk.webview.GarveRixWebViewActivity

/**
 * 默认点击处理
 */
open class DefaultOnClickImpl(protected val context: Context, protected val ad: ApiEntity, protected val listener: QZAppDownloadListener?) : View.OnClickListener {
    override fun onClick(v: View) {
        // Tracking runs before routing, so the click is reported even when routing then does
        // nothing.
        trackEvent(ad.trackModel)
        holdClick(ad.interactType, ad.ldp, ad.downloadModel, ad.deepLink, ad.deeplinkFallback)
    }

    /**
     * 统计
     * @param model
     */
    protected fun trackEvent(model: TrackModelBean?) {
        BuriedUpload.track(model, BuriedUpload.CLICK)
    }

    /**
     * 点击处理
     * @param interactType 点击类型（ interact_type : { 0:落地页, 1:本地下载, 2:deeplink } )
     * @param ldp          落地页
     * @param download     下载内容 - interact_type 为1时有效
     * @param deeplink     跳转参数 - interact_type 为2时有效
     */
    protected fun holdClick(interactType: Int, ldp: String?, download: DownloadModelBean?, deeplink: String?, fallback: DeeplinkFallbackBean?) {
        // Any type other than 0, 1 or 2 matches no branch, so nothing opens and no callback is
        // made.
        when (interactType) {
            0 -> openWebView(context, ldp)
            1 -> download(download, listener)
            2 -> holdDeepLink(deeplink, fallback)
        }
    }

    /**
     * 打开网站
     * @param ctx 上下文
     * @param url 网页地址
     */
    protected fun openWebView(ctx: Context, url: String?) {
        // A null or empty URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            GarveRixWebViewActivity.startActivity(ctx, url)
        }
    }

    /**
     * 下载文件
     */
    protected fun download(download: DownloadModelBean?, listener: QZAppDownloadListener?) {
        // Without download info, the listener, if present, gets a failure and no download starts.
        if (download == null) {
            if (listener != null) {
                listener.onDownloadFailure("获取不到下载信息")
            }
            return
        }
        var appName = download.appName
        // The name always ends in .apk: "Game" becomes "Game.apk", "a.apk" stays as it is, and
        // null becomes "test.apk".
        appName = appName ?: "test.apk"
        if (!appName.endsWith(".apk")) {
            appName += ".apk"
        }
        val model = download
        // Each download callback is forwarded only when the caller's listener is non-null.
        DownloadManager.getInstance(context).downloadApk(context, model.downloadUrl, appName, model.packageName, object : QZAppDownloadListener {
            override fun onDownloadStart() {
                listener?.onDownloadStart()
            }

            override fun onDownloadProgress(progress: Int) {
                listener?.onDownloadProgress(progress)
            }

            override fun onDownloadComplete() {
                listener?.onDownloadComplete()
            }

            override fun onDownloadFailure(reason: String) {
                listener?.onDownloadFailure(reason)
            }
        })
    }

    /**
     * 打开deeplink
     * @param deeplink
     */
    protected fun holdDeepLink(deeplink: String?, fallback: DeeplinkFallbackBean?) {
        // The block runs only when the deep link cannot be opened.
        DeepLinkUtil.open(context, deeplink) {
            // deeplink 打开失败，检查 fallbackType
            if (fallback != null) {
                // Null is passed as the fallback here, so at most one fallback level is tried
                // after a failed deep link.
                holdClick(fallback.fallbackType, fallback.fallbackUrl, fallback.downloadModel, fallback.fallbackUrl, null)
            }
        }
    }
}
