package com.garverix.component.ad.api.sdk.webview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bun.miitmdid.core.JLibrary
import com.garverix.component.ad.api.sdk.utils.DeepLinkUtil
import com.garverix.component.ad.api.sdk.utils.DownloadUtil
import com.garverix.component.toast.core.showToast

public class WebViewClientImp : WebViewClient() {

    private val SCHEME_SMS = "sms:"
    private val INTENT_SCHEME = "intent://"
    private val WEBCHAT_PAY_SCHEME = "weixin://wap/pay?"

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url == null || url.isEmpty()) {
            return true
        }

        try {
            // If no app handles the intent, the exception is printed and the URL falls through to
            // the checks below.
            if (url.startsWith("weixin://")) { //微信
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                view!!.context.startActivity(intent)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        if (url.startsWith("http://") || url.startsWith("https://")) {
            // This is a substring match, so ".apk" anywhere in the URL, even in a query string,
            // takes the download path.
            if (url.contains(".apk")) {  //针对webview不支持下载的处理
                JLibrary.context.showToast("开始下载apk")
                DownloadUtil.download2Webview(view!!.context, url)
                return false
            }
            view!!.loadUrl(url)
            return true
        } else if (url.startsWith("tel:") || url.startsWith(SCHEME_SMS) || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=")) {
            // With no app for the scheme, the exception is swallowed and true is still returned,
            // so nothing visible happens.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                view!!.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }

            return true
        } else if (url.startsWith(INTENT_SCHEME)) {
            DeepLinkUtil.handleIntentUrl(view!!.context, url)
            return true
        } else if (url.startsWith(WEBCHAT_PAY_SCHEME)) {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                view!!.context.startActivity(intent)
            } catch (e: Exception) {
            }

            return true
        } else if (url.contains("://")) {   //其他应用页面
            DeepLinkUtil.openOtherPage(view!!.context, url)
            return true
        } else {
            view!!.loadUrl(url)
            return false
        }
    }


    /**
     * Cancelling the handler aborts any page whose certificate fails validation.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel()
    }
}
