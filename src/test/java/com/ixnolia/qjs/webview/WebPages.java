package com.ixnolia.qjs.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garverix.component.route.Route;
import com.garverix.component.route.RouteSpiInitHelper;
import com.garverix.component.webview.jsbridge.JsBridgeInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test steps on the app's web pages: follow a started intent as Android would, load, and talk as the page. */
public final class WebPages {

    private WebPages() {
    }

    /**
     * Each test has a new Application, but the Route singleton keeps the first one of this JVM (a process has
     * only one), whose starts the test no longer sees: route as a new process would.
     */
    public static void newProcessRoute() throws ReflectiveOperationException {
        Field route = Route.class.getDeclaredField("ROUTE");
        route.setAccessible(true);
        route.set(null, null);
        RouteSpiInitHelper.init(RuntimeEnvironment.getApplication());
    }

    /** Starts the activity that the app's last started intent resolves to through the manifest. */
    public static <A extends Activity> A openStarted() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no activity for " + intent, info);
            name = info.activityInfo.name;
        }
        @SuppressWarnings("unchecked") Class<A> cls = (Class<A>) Class.forName(name);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static WebView webView(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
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

    /** The page sends a message through the interface the bridge registers, and waits for its answer. */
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
}
