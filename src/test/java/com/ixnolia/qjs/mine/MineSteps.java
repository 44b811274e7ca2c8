package com.ixnolia.qjs.mine;

import static stubserver.TestServer.await;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garverix.component.http.RetrofitHelper;
import com.garverix.component.interfaces.LoginApi;
import com.garverix.component.store.user.User;
import com.garverix.provider.ProviderHelper;
import com.ixnolia.qjs.AppStart;
import com.ixnolia.qjs.store.user.UserStore;
import com.ixnolia.qjs.webview.WebPages;

import stubserver.TestServer;

/** Steps of the Mine tests: signing in through the app's own HTTP code, and taps on what a user sees. */
public final class MineSteps {

    private MineSteps() {
    }

    /** Signs a new WeChat user in at the stub server, and keeps the token as the login screen does. */
    static void login(String name) throws Exception {
        TestServer.get();
        LoginApi api = RetrofitHelper.defaultRetrofit().create(LoginApi.class);
        String openId = "wx_" + name + System.nanoTime();
        String token = await(api.loginByWeChat(ProviderHelper.first("h5_base_url") + "/icon.png", name, "1", openId, "u" + openId, null)
                .test()).data.token;
        User user = UserStore.getUser();
        user.token = token;
        UserStore.getStore().set(user);
    }

    /** Starts the app and taps the Mine tab; returns once its list has loaded. */
    public static Activity mine() throws Exception {
        Activity home = AppStart.home();
        ViewGroup tabs = home.findViewById(R.id.bottom);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        AppStart.idle();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        AppStart.idle();
        return home;
    }

    /** Taps the shown view with this text, or its nearest clickable parent. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppStart.idle();
    }

    public static View find(View view, String text) {
        return WebPages.find(view, v -> v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Mine shown again after another tab, which reloads it. */
    public static void showAgain(Activity home) {
        ViewGroup tabs = home.findViewById(R.id.bottom);
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }
}
