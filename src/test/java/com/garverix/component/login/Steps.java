package com.garverix.component.login;

import android.os.Looper;

import com.garverix.component.http.RetrofitHelper;
import com.garverix.component.interfaces.LoginApi;
import com.garverix.component.store.user.User;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.ixnolia.qjs.store.user.UserStore;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.TestServer.await;

/**
 * Test steps shared by the login, share and coin-dialog tests: waiting on the app's background work,
 * and a user signed in through the login API.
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
}
