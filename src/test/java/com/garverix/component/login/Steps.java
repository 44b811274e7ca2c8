package com.garverix.component.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.garverix.callback.Callback2;
import com.garverix.component.http.RetrofitHelper;
import com.garverix.component.interfaces.LoginApi;
import com.garverix.component.store.user.User;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridgeContext;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.ixnolia.qjs.store.user.UserStore;

import me.quarevan.android.spi.ServiceLoader;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.TestServer.await;

/**
 * Test steps shared by the login, share and coin-dialog tests: waiting on the app's background work,
 * and a page's JS call dispatched to the registered Function as the JS bridge does (the bridge itself is
 * the web area's).
 */
public final class Steps {

    private Steps() {
    }

    /** Runs the main looper, its clock going along, until done holds, for up to 5 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        until(done, 5);
    }

    public static void until(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A user signed in with an SMS code straight through the login API, as DefaultLoginContext stores it. */
    public static void loginByServer(StubServer server, String mobile) throws Exception {
        LoginApi api = RetrofitHelper.defaultRetrofit().create(LoginApi.class);
        await(api.getMsgCode(mobile).test());
        User user = UserStore.getUser();
        user.token = await(api.loginByMobile(mobile, server.api.smsCode(mobile), null).test()).data.token;
        UserStore.getStore().set(user);
    }

    /** A page's call: the registered Function of that name runs on the main thread; answers land in the map. */
    public static JsonElement js(Activity page, String name, JsonElement params, Map<String, JsonElement> answers) {
        for (Function f : ServiceLoader.load(Function.class)) {
            if (f.name().equals(name)) {
                JsonElement result = f.execute(new Page(page, answers), params, "cb1");
                if (result != null) {
                    answers.put("cb1", result);
                }
                return result;
            }
        }
        throw new AssertionError("no function " + name);
    }

    public static JsonElement js(Activity page, String name, JsonElement params) {
        return js(page, name, params, new LinkedHashMap<>());
    }

    private static final class Page implements JsBridgeContext {
        private final Activity activity;
        private final Map<String, JsonElement> answers;

        Page(Activity activity, Map<String, JsonElement> answers) {
            this.activity = activity;
            this.answers = answers;
        }

        @Override public Context getContext() { return activity; }
        @Override public Activity getActivity() { return activity; }
        @Override public Object getTarget() { return null; }
        @Override public Application getApplication() { return activity.getApplication(); }
        @Override public ViewGroup getViewGroup() { return null; }
        @Override public void callJsFunction(String name, JsonElement data, Callback2<JsBridgeContext, JsonElement> callback) { }
        @Override public void sendResponseToJs(String callbackId, JsonElement data) { answers.put(callbackId, data); }
        @Override public void addFunction(Function function) { }
        @Override public void removeFunction(String name) { }
        @Override public boolean containsFunction(String name) { return false; }
    }
}
