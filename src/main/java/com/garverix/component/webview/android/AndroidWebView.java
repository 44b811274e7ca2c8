/*
 * Wraps one platform web view behind the IWebView interface. The view is created on the first
 * attach and moved between parent containers on later attaches. Each attach stores the options,
 * applies them to the view's settings and installs one view-client wrapper and one chrome-client
 * wrapper, each of which passes platform callbacks on to a list of registered listeners. Nearly
 * every other method forwards to the view, and while no view exists it does nothing or returns
 * null or false, so callers must attach before loading, navigating or running scripts. Listeners
 * can be registered before attach, because whichever of attach or add runs first creates the
 * wrappers.
 */
package com.garverix.component.webview.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garverix.component.webview.IWebChromeClient;
import com.garverix.component.webview.IWebView;
import com.garverix.component.webview.IWebViewClient;
import com.garverix.component.webview.Options;

import java.util.Map;

/**
 * android.webkit.WebView的包装类<br/>
 * 使用步骤:<br/>
 * 1.new WebView<br/>
 * 2.使用attachToViewGroup方法将真实WebView加入到父容器<br/>
 * 3.使用的addWebViewClient/loadUrl/addWebChromeClient/evaluateJavascript方法<br/>
 * 4.onPause/pauseTimers/onResume/resumeTimers分别对应的Activity和Fragment的方法<br/>
 * 5.removeAllViews方法用于移除当前子view的js和网络请求<br/>
 * 6.detachFromViewGroup方法用于将真实WebView从父容器移除<br/>
 * 7.destroy方法用于销毁不再使用的WebView<br/>
 */
public class AndroidWebView implements IWebView {

    /**
     * Created on the first attach and reused by every later attach; no method sets it back to
     * null.
     */
    private CustomWebView mWebView;
    /**
     * Both wrappers are built together by initClient and given this object, so their listeners
     * receive the IWebView rather than the platform view.
     */
    private AndroidWebViewClientWrapper mWebViewClient;
    private AndroidWebChromeClientWrapper mWebChromeClient;
    /**
     * Options of the most recent attach; a null argument is stored as a fresh default Options
     * instance.
     */
    private Options mOptions;

    @Override
    public void attachToViewGroup(ViewGroup viewGroup) throws Throwable {
        attachToViewGroup(viewGroup, new Options());
    }

    @Override
    public void attachToViewGroup(ViewGroup viewGroup, Options options) throws Throwable {
        // The first attach builds the view from the container's context. A later attach to another
        // container removes the view from its current parent first, because a view can have only
        // one parent and addView throws if it already has one.
        if (mWebView == null) {
            mWebView = new CustomWebView(viewGroup.getContext());
            viewGroup.addView(mWebView);
        } else {
            // Attaching again to the current parent leaves the hierarchy alone but still
            // re-applies options and clients below.
            if (mWebView.getParent() != viewGroup) {
                detachFromViewGroup();
                viewGroup.addView(mWebView);
            }
        }
        if (options == null) {
            this.mOptions = new Options();
        } else {
            this.mOptions = options;
        }
        // setWebView receives the argument as passed, not mOptions; when it is null setOption
        // changes nothing and the view keeps its current settings.
        setWebView(options);
    }

    /**
     * 设置webview加入到父容器的属性<br/>
     *
     * @param options 设置参数<br/>
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "DefaultLocale"})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setWebView(Options options) {
        if (mWebView == null) return;
        // Settings are applied before the clients are installed. Setting the same wrapper
        // instances again on every attach keeps their registered listeners, since initClient only
        // creates wrappers that do not exist yet.
        setOption(options);
        initClient();
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    /**
     * 设置参数，以options为准<br/>
     *
     * @param options 设置参数<br/>
     */
    @Override
    public void setOption(Options options) {
        // Does nothing before the first attach or for null options.
        if (mWebView != null && options != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                // This is a static switch covering every web view in the app on API 19 and later,
                // so the most recently applied options decide it for all of them.
                WebView.setWebContentsDebuggingEnabled(options.debuggable);
            }

            final WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(options.javaScriptEnabled);        //设置是否支持js
            webSettings.setDomStorageEnabled(options.domStorageEnabled);  //设置是否支持webStorage
            webSettings.setCacheMode(options.cacheMode);//cache模式
            webSettings.setTextZoom(options.textZoom);
            // An empty user agent is written back into the options object as the view's current
            // agent, so getOptions shows the value in use; a non-empty one replaces the default.
            if (TextUtils.isEmpty(options.userAgentString)) {
                options.userAgentString = webSettings.getUserAgentString();
            } else {
                webSettings.setUserAgentString(options.userAgentString);
            }

            // Mixed content mode is only set from API 21; older versions are left as they are.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(options.mixedContentMode);
            }
        }
    }

    /**
     * 获取当前options<br/>
     */
    @Override
    public Options getOptions() {
        return this.mOptions;
    }

    @Override
    public void detachFromViewGroup() {
        // Returns quietly when there is no view or it is in no container, so calling it twice
        // changes nothing.
        if (mWebView == null) return;
        if (mWebView.getParent() == null) return;

        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
    }

    @Override
    public String getUrl() {
        if (mWebView == null) return null;

        return mWebView.getUrl();
    }

    @Override
    public void loadUrl(String url) {
        // Like most forwarders here, the call is silently ignored before the first attach.
        if (mWebView == null) return;

        mWebView.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (mWebView == null) return;

        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void reload() {
        if (mWebView == null) return;

        mWebView.reload();
    }

    /**
     * 主动调用，取消一切网络请求<br/>
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void removeAllViews() {
        if (mWebView == null) return;
        //从底层取消网络请求
        mWebView.stopLoading();

        //移除所有子view，相关的js和网络也被会撤回，但是底层可能还有网络请求线程没有终止，导致移除view的回调失败的问题，所以采取handler的机制，取消以该webview为token的回调
        mWebView.clearCache(true);
        // History is dropped as well, so canGoBack reports false until new pages are loaded.
        mWebView.clearHistory();

        Handler handler = mWebView.getHandler();
        // The handler is shared by the whole window, so only callbacks and messages whose token is
        // this web view are removed; other views' pending work is kept.
        if (handler != null) handler.removeCallbacksAndMessages(mWebView);

        // Child views are removed last, once loading has stopped and queued work for this view has
        // been dropped.
        mWebView.removeAllViews();
    }

    @Override
    public void onPause() {
        if (mWebView == null) return;
        mWebView.onPause();
    }

    @Override
    public void pauseTimers() {
        if (mWebView == null) return;
        mWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        if (mWebView == null) return;
        mWebView.onResume();
    }

    @Override
    public void resumeTimers() {
        if (mWebView == null) return;
        mWebView.resumeTimers();
    }

    @Override
    public void destroy() {
        if (mWebView == null) return;

        // Loading is stopped and callbacks queued with this view as token dropped before destroy,
        // so none of them reaches a destroyed view.
        removeAllViews();

        //移除所有的子view并取消回调后，销毁webview
        mWebView.destroy();
    }


    @Override
    public void clearHistory() {
        if (mWebView == null) return;
        mWebView.clearHistory();
    }

    @Override
    public boolean canGoBack() {
        // Navigation queries report false instead of failing when no view exists.
        return mWebView != null && mWebView.canGoBack();
    }

    @Override
    public void goBack() {
        if (mWebView == null) return;

        mWebView.goBack();
    }

    @Override
    public boolean canGoForward() {
        return mWebView != null && mWebView.canGoForward();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        // A negative steps value counts back and a positive one forward; for example, -2 asks
        // whether two entries back exist.
        return mWebView != null && mWebView.canGoBackOrForward(steps);
    }

    @Override
    public void goForward() {
        if (mWebView == null) return;

        mWebView.goForward();
    }

    @Override
    public void addWebViewClient(IWebViewClient webViewClient) {
        // Creates the wrappers if needed, so listeners added before attach are kept and reach the
        // view when the next attach installs the wrappers.
        initClient();
        mWebViewClient.addWebViewClient(webViewClient);
    }

    @Override
    public void removeAllWebViewClient() {
        if (mWebViewClient != null) {
            mWebViewClient.removeWebViewClient();
        }
    }

    @Override
    public void removeWebViewClient(IWebViewClient webViewClient) {
        if (mWebViewClient != null) {
            mWebViewClient.removeWebViewClient(webViewClient);
        }
    }

    /**
     * Creates each wrapper at most once. Attach and the add methods both call it, and an existing
     * wrapper with its listener list is never replaced.
     */
    private void initClient() {
        if (mWebViewClient == null) {
            mWebViewClient = new AndroidWebViewClientWrapper(this);
        }
        if (mWebChromeClient == null) {
            mWebChromeClient = new AndroidWebChromeClientWrapper(this);
        }
    }

    @Override
    public void addWebChromeClient(IWebChromeClient webChromeClient) {
        initClient();
        mWebChromeClient.addWebViewClient(webChromeClient);
    }

    @Override
    public void removeAllWebChromeClient() {
        if (mWebChromeClient != null) {
            mWebChromeClient.removeWebChromeClient();
        }
    }

    @Override
    public void removeWebChromeClient(IWebChromeClient webChromeClient) {
        if (mWebChromeClient != null) {
            mWebChromeClient.removeWebChromeClient(webChromeClient);
        }
    }

    @Override
    public void evaluateJavascript(String script) {
        if (mWebView == null) return;

        // On KitKat and later the script runs through evaluateJavascript with no result callback;
        // older versions run it by loading a javascript: URL, which returns no result either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(script, null);
        } else {
            mWebView.loadUrl("javascript:" + script);
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (mWebView == null) return;
        mWebView.addJavascriptInterface(object, name);
    }

    @Override
    public void removeJavascriptInterface(String name) {
        if (mWebView == null) return;
        mWebView.removeJavascriptInterface(name);
    }

    @Override
    public void setOnScrollChangeListener(IWebView.OnScrollChangeListener onScrollChangeListener) {
        if (mWebView == null) return;
        // Ignored before attach, so a listener set earlier is not kept and must be set again once
        // the view exists.
        mWebView.setOnScrollChangeListener(onScrollChangeListener);
    }

}
