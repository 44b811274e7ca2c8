/*
 * The fragment's view is an empty FrameLayout. Once the view exists, the web view is added to it,
 * a JsBridge is built with the registered functions, and the task URL from the provided Config is
 * loaded with parameters appended. refresh asks the page to reload through the bridge, and
 * onDestroyView tears both down and clears them so a later view gets new ones.
 */
package com.ixnolia.qjs.task

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.garverix.component.sdk.core.AbsBaseFragment
import com.garverix.component.store.config.Config
import com.garverix.component.webview.IWebView
import com.garverix.component.webview.jsbridge.JsBridge
import com.garverix.provider.ProviderHelper
import com.ixnolia.qjs.webview.WebViewFactory

/**
 * The task centre page (Config.h5UrlTask) in the app's web view, with the JS bridge and the
 * registered functions.
 */
class TaskFragment : AbsBaseFragment() {
    private var webView: IWebView? = null
    private var jsBridge: JsBridge? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val group = view as ViewGroup
        val web = WebViewFactory.addWebView(group)
        // Functions are registered before loadUrl, so they are in place before the page starts
        // loading.
        jsBridge = WebViewFactory.newJsBridge(requireActivity(), web, group).also {
            WebViewFactory.addFunctionBySpi(it)
        }
        webView = web
        val config = ProviderHelper.firstByValueType(Config::class.java, Config.KEY_PROVIDER)
        web.loadUrl(WebViewFactory.appendParams(config?.h5UrlTask))
    }

    fun refresh() {
        WebViewFactory.callRefresh(jsBridge)
    }

    /**
     * The bridge is detached before the web view is destroyed, and both fields are nulled so
     * refresh after this passes a null bridge.
     */
    override fun onDestroyView() {
        jsBridge?.detach()
        webView?.destroy()
        jsBridge = null
        webView = null
        super.onDestroyView()
    }
}
