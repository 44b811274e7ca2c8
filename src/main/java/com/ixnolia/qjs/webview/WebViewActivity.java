/*
 * Hosts a web page configured from intent extras: optional JSON ext params (full screen, title), a
 * title, a URL and a flag that turns on a JS bridge. onCreate sets window flags before
 * super.onCreate, builds the web view through the overridable createWebView, adds the error
 * overlay client, sets up the title, attaches the bridge and its functions, then calls loadUrl.
 * Subclasses change this flow by overriding createWebView, attachJsBridge, addFunctions and
 * loadUrl. Each resume asks the page to refresh through the bridge, and back presses step through
 * web history first.
 */
package com.ixnolia.qjs.webview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.JsonSyntaxException;
import com.garverix.component.crashlytics.CrashlyticsHelper;
import com.garverix.component.sdk.core.AbsBaseActivity;
import com.garverix.component.ui.view.TitleView;
import com.garverix.component.webview.IWebChromeClient;
import com.garverix.component.webview.IWebView;
import com.garverix.component.webview.jsbridge.JsBridge;
import com.garverix.utils.GsonUtils;
import com.ixnolia.qjs.webview.bean.ExtParams;

public class WebViewActivity extends AbsBaseActivity {

    private TitleView titleView;
    private IWebView webView;
    private JsBridge jsBridge;

    public WebViewActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();

        String extParamsJson = intent.getStringExtra("WebViewActivity_ext_params");
        ExtParams extParams = null;
        // Malformed JSON leaves extParams null, so the defaults below are used instead of failing.
        if (!TextUtils.isEmpty(extParamsJson)) {
            try {
                extParams = GsonUtils.gson.fromJson(extParamsJson, ExtParams.class);
            } catch (JsonSyntaxException e) {
                // ignore
            }
        }
        if (extParams == null) {
            extParams = new ExtParams();
        }

        if (extParams.fullScreen) {
            Window window = getWindow();
            // From Lollipop the content is laid out behind a transparent status bar; older
            // versions only get the translucent status flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_activity_web_view);

        ViewGroup container = findViewById(R.id.content);
        // If the web view cannot be built, the error is recorded and onCreate returns, leaving the
        // title, bridge and URL unset.
        try {
            webView = createWebView(container);
        } catch (final Throwable throwable) {
            CrashlyticsHelper.recordException(throwable);
            return;
        }
        webView.addWebViewClient(new ErrorWebViewClient(container));

        titleView = findViewById(R.id.title);
        titleView.setFinishClickListener(this);
        // Full-screen pages hide the title bar, so no title text is set.
        if (extParams.fullScreen) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setFinishClickListener(this);
            // The title extra wins over extParams.title; when both are empty, the page's own title
            // is shown as it arrives.
            String title = intent.getStringExtra("WebViewActivity_title");
            if (TextUtils.isEmpty(title)) {
                title = extParams.title;
            }
            if (TextUtils.isEmpty(title)) {
                // 没有赋值title，说明想显示网页的title
                webView.addWebChromeClient(new IWebChromeClient() {
                    @Override
                    public void onReceivedTitle(IWebView view, String title) {
                        WebViewActivity.this.setTitleText(title);
                    }
                });
            } else {
                setTitleText(title);
            }
        }

        jsBridge = attachJsBridge(intent, webView, container);
        // attachJsBridge may return null, so functions are added only when a bridge exists.
        if (jsBridge != null) {
            addFunctions(jsBridge);
        }
        String url = intent.getStringExtra("WebViewActivity_url");
        loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume as well as later ones; callRefresh returns early for a null
        // bridge, which covers pages without one.
        WebViewFactory.callRefresh(jsBridge);
    }

    protected TitleView getTitleView() {
        return titleView;
    }

    protected void setTitleText(String title) {
        titleView.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // 网页能后退时先在网页内后退
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    protected IWebView getWebView() {
        return webView;
    }

    protected JsBridge getJsBridge() {
        return jsBridge;
    }

    /**
     * Hook for subclasses to rewrite or reject the URL; the base loads it as given.
     */
    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Default builds a new AndroidWebView attached to container, using the factory's debugging
     * flag.
     */
    protected IWebView createWebView(ViewGroup container) throws Throwable {
        return WebViewFactory.addWebView(container);
    }

    protected JsBridge attachJsBridge(Intent intent, IWebView webView, ViewGroup container) {
        // The bridge is opt-in through this boolean extra, which defaults to off.
        boolean jsBridge = intent.getBooleanExtra("WebViewActivity_js_bridge", false);
        if (!jsBridge) {
            return null;
        }
        return WebViewFactory.newJsBridge(this, webView, container);
    }

    /**
     * Default registers each Function found by the service loader.
     */
    protected void addFunctions(JsBridge jsBridge) {
        WebViewFactory.addFunctionBySpi(jsBridge);
    }
}
