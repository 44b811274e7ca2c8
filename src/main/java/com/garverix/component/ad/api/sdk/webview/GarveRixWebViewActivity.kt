/*
 * Shows a single URL in a full-screen WebView with a back button. Callers go through the companion
 * startActivity, which passes the URL as the "url" extra. onCreate inflates the layout, looks up
 * the WebView, configures it in initView and then loads the URL. The webView field is shared by
 * every lifecycle method: onResume and onPause forward to it, back presses walk its history first,
 * and onDestroy detaches and destroys it and then clears the field. initView must run after the
 * field is set because it dereferences it with !!.
 */
package com.garverix.component.ad.api.sdk.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageButton
import com.garverix.component.ad.api.sdk.R

public class GarveRixWebViewActivity : Activity() {

    private var webView: WebView? = null

    companion object {
        /**
         * A null or empty URL is dropped silently, so no screen opens. FLAG_ACTIVITY_NEW_TASK lets
         * a non-Activity context, such as an application context, start this screen.
         */
        fun startActivity(context: Context, url: String?) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(context, GarveRixWebViewActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_garverix_webview)
        // A missing extra gives null, so the load below is skipped and the page stays blank.
        val url: String? = intent.getStringExtra("url")
        webView = findViewById(R.id.garverix_api_webview)

        initView()

        if (!TextUtils.isEmpty(url)) {
            webView!!.loadUrl(url!!)
        }
    }

    private fun initView() {
        val backButton = findViewById<ImageButton>(R.id.quzentg_api_back)
        backButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val webSettings: WebSettings = webView!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true
        webSettings.allowContentAccess = true
        webSettings.domStorageEnabled = true
        webSettings.blockNetworkLoads = false
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        // This assignment replaces the LOAD_DEFAULT set above, so loads bypass the cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.textZoom = 100
        webView?.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(webview: WebView?, title: String?) {
            }
        })
        // Every navigation inside the page goes through WebViewClientImp, which decides between
        // loading in place and handing the URL to another app.
        webView?.setWebViewClient(WebViewClientImp())
    }


    /**
     * Back first steps through page history, and the Activity only finishes when there is nothing
     * left to go back to.
     */
    override fun onBackPressed() {
        if (webView != null) {
            if (webView!!.canGoBack()) {
                webView!!.goBack()
                return
            }
        }
        super.onBackPressed()
    }


    protected override fun onResume() {
        super.onResume()
        if (webView != null) {
            webView!!.onResume()
        }
    }

    protected override fun onPause() {
        super.onPause()
        if (webView != null) {
            webView!!.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (webView != null) {
            // Removing the parent's views detaches the WebView before destroy(), and the cast
            // assumes the parent is a ViewGroup. Nulling the field afterwards keeps the null
            // checks in onPause and onResume from touching a destroyed view.
            val parent: ViewParent? = webView!!.getParent()
            if (parent != null) {
                (parent as ViewGroup).removeAllViews()
            }
            webView!!.destroy()
            webView = null
        }
    }


}
