/*
 * Static helpers shared by the web screens: building and attaching web views, creating JS bridges
 * that log each JS call to analytics, registering bridge functions found through a service loader,
 * starting web activities, and appending app, device and login parameters to URLs. The user store
 * is looked up once when the class loads and read on each call for the current token and user id.
 * setWebContentsDebuggingEnabled only sets a flag that addWebView reads, so it must run before a
 * web view is added for that view to be debuggable.
 */
package com.ixnolia.qjs.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garverix.component.analytics.AnalyticsHelper;
import com.garverix.component.intent.IntentHelper;
import com.garverix.component.store.user.AbsUserStore;
import com.garverix.component.store.user.User;
import com.garverix.component.webview.IWebView;
import com.garverix.component.webview.Options;
import com.garverix.component.webview.android.AndroidWebView;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridge;
import com.garverix.component.webview.jsbridge.OnJsBridgeEventListener;
import com.garverix.provider.ProviderHelper;

import java.util.Iterator;

import me.quarevan.android.spi.ServiceLoader;

public class WebViewFactory {

    /**
     * Resolved once at class load by value type and key; callers read the current user from it
     * each time.
     */
    private static AbsUserStore<User> store = ProviderHelper.firstByValueType(AbsUserStore.class, "user_store");
    private static boolean debuggingEnabled;

    /**
     * 开启WebView调试模式
     */
    static void setWebContentsDebuggingEnabled() {
        debuggingEnabled = true;
    }

    /**
     * Unlike addWebView, the view is not attached to any container and the debugging flag is not
     * applied.
     */
    public static IWebView createWebView() {
        return new AndroidWebView();
    }

    public static IWebView addWebView(ViewGroup container) throws Throwable {
        AndroidWebView webView = new AndroidWebView();
        Options options = new Options();
        options.debuggable = debuggingEnabled;
        webView.attachToViewGroup(container, options);
        return webView;
    }

    public static JsBridge newJsBridge(Activity activity, IWebView webView, ViewGroup group) {
        JsBridge jsBridge = new JsBridge();
        jsBridge.attach(webView, activity, group);
        // Each JS call into a bridge function is logged to analytics by its function name.
        jsBridge.setOnJsBridgeEventListener(new OnJsBridgeEventListener() {
            @Override
            protected void onJsCallFunction(String function, JsonElement parameters, String callbackId, Function handler) {
                AnalyticsHelper.eventJsBridge(function);
            }
        });

        return jsBridge;
    }

    public static void addFunctionBySpi(JsBridge jsBridge) {
        // Every Function the service loader finds is registered, in the loader's iteration order.
        for (Iterator<Function> iterator = ServiceLoader.load(Function.class).iterator(); iterator.hasNext(); ) {
            Function func = iterator.next();
            jsBridge.addFunction(func);
        }
    }

    public static void callRefresh(JsBridge jsBridge) {
        if (jsBridge == null)
            return;
        // Sends the current token to the page's qk_refreshPage function with no callback; any
        // exception, such as a null user, is ignored.
        try {
            JsonObject o = new JsonObject();
            o.addProperty("token", store.get().token);
            jsBridge.callJsFunction("qk_refreshPage", o, null);
        } catch (Exception e) {
            // ignore
        }
    }

    public static void gotoWebPage(Context context, String url, String title, boolean fullScreen) {
        // Does nothing for an empty URL; otherwise the intent comes from IntentHelper with the
        // given title and full-screen choice.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        context.startActivity(IntentHelper.getWebIntent(context, title, url, fullScreen));
    }

    public static void gotoBizWebPage(Context context, String url, String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        context.startActivity(IntentHelper.getBizWebIntent(context, url, title));
    }

    /**
     * @return 在url基础上追加版本、设备、系统版本、token和userId参数
     */
    public static String appendParams(String url) {
        // A null or empty URL gives an empty string rather than a bare parameter list.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder str = new StringBuilder(url);
        if (str.indexOf("?") < 0) {
            str.append('?');
        } else {
            str.append('&');
        }

        // The os value is fixed at 1; the other values come from providers and from the user
        // current at the time of this call.
        str.append("versionName=").append(ProviderHelper.<String>first("h5_params_versionName"))
                .append('&')
                .append("versionCode=").append(ProviderHelper.<String>first("h5_params_versionCode"))
                .append('&')
                .append("appv=").append(ProviderHelper.<String>first("h5_params_appv"))
                .append('&')
                .append("deviceId=").append(ProviderHelper.<String>first("h5_params_deviceId"))
                .append('&')
                .append("os=1&")
                .append("osVersion=").append(ProviderHelper.<String>first("h5_params_osVersion"))
                .append('&')
                .append("token=").append(store.get().token)
                .append('&')
                .append("userId=").append(store.get().userId);

        return str.toString();
    }
}
