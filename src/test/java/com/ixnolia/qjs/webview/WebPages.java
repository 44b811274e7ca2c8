package com.ixnolia.qjs.webview;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garverix.component.webview.jsbridge.JsBridgeInterface;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnolia.qjs.AppStart;

import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test steps on the app's web pages: reach them as a user, let them load, and talk to the app as a page does. */
public final class WebPages {

    public static final String FROM_JAVA = "WebViewJavascriptBridge._handleMessageFromJava(";

    private WebPages() {
    }

    /** Starts the app to its home screen and taps the Task tab (its wrapper takes the tap), the task page with the JS bridge. */
    public static Activity taskTab() throws Exception {
        Activity home = AppStart.home();
        View tab = find(home.getWindow().getDecorView(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().equals(home.getString(com.ixnolia.qjs.R.string.task_home_tab)));
        ((View) tab.getParent().getParent()).performClick();
        AppStart.idle();
        return home;
    }

    /** The task tab once its page has loaded, which injects the bridge script. */
    public static Activity taskPage() throws Exception {
        Activity home = taskTab();
        loaded(home);
        return home;
    }

    /** The page calls qk_openPage with a route, and the screen it starts opens. */
    public static Activity open(Activity from, String route) throws Exception {
        assertEquals("true", call(from, "qk_openPage", route));
        return AppStart.next();
    }

    public static WebView webView(Activity activity) {
        return (WebView) find(activity.getWindow().getDecorView(), v -> v instanceof WebView && v.isShown());
    }

    public static ShadowWebView shadow(Activity activity) {
        return shadowOf(webView(activity));
    }

    /** The engine reports the page loaded, which injects the bridge script. */
    public static void loaded(Activity activity) {
        WebView view = webView(activity);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        idle(() -> false, 5);
    }

    /** Calls a function as the page's callHandler does; returns the responseData sent back for its callbackId. */
    public static String call(Activity page, String name, String data) {
        String js = send(page, "{\"handlerName\":\"" + name + "\",\"data\":" + data + ",\"callbackId\":\"cb_" + name + "\"}");
        assertTrue(js, js.startsWith(FROM_JAVA));
        JsonObject message = JsonParser.parseString(js.substring(FROM_JAVA.length(), js.length() - 1)).getAsJsonObject();
        assertEquals("cb_" + name, message.get("responseId").getAsString());
        return message.get("responseData").toString();
    }

    /** The page sends a message through the interface the bridge registers, and waits for an answer. */
    public static String send(Activity activity, String json) {
        ShadowWebView web = shadow(activity);
        String before = web.getLastEvaluatedJavascript();
        ((JsBridgeInterface) web.getJavascriptInterface("WVJBInterface")).notice(json);
        idle(() -> web.getLastEvaluatedJavascript() != before, 100);
        return web.getLastEvaluatedJavascript();
    }

    /** Runs the main looper while the bridge's io thread works, until done or the given rounds. */
    public static void idle(BooleanSupplier done, int rounds) {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static View find(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
