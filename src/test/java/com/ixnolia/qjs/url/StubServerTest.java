/*
 * Exercises the app's HTTP stack against the stub server. login asks for an SMS code, reads that
 * code back from the server, logs in, and stores the token on the user held by UserStore. userInfo
 * then reads the user from the server. One test shows an energy ball adding coins. The other sends
 * a signed request that is altered afterwards, and shows the server refuses it while the user
 * stays logged in.
 */
package com.ixnolia.qjs.url;

import com.garverix.component.http.HttpHelper;
import com.garverix.component.http.OkHttpRequest;
import com.garverix.component.http.RetrofitHelper;
import com.garverix.component.interfaces.LoginApi;
import com.garverix.component.model.ServerResult;
import com.garverix.component.store.user.User;
import com.garverix.provider.ProviderHelper;
import com.ixnolia.qjs.ad.bean.AddCoinDataServerResult;
import com.ixnolia.qjs.cleaner.http.JunkApi;
import com.ixnolia.qjs.cleaner.http.JunkHttpHelper;
import com.ixnolia.qjs.store.user.UserStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.ixnolia.qjs.AppTestRunner;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import stubserver.StubServer;
import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.TestServer.await;

/**
 * The app's HTTP code against the stand-in server at base_url: signed calls, login and coins.
 * Kept in src/test/pending until the app's HTTP stack (ServiceLoader, SignUtils, PopConvertFactory) compiles;
 * then it moves to src/test/java.
 */
@RunWith(AppTestRunner.class)
public class StubServerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // TestServer.get stops a server started by another Robolectric sandbox and starts its own,
        // so each test class gets one that answers on base_url.
        server = TestServer.get();
    }

    private void login(String mobile) throws Exception {
        LoginApi api = RetrofitHelper.defaultRetrofit().create(LoginApi.class);
        assertTrue(await(api.getMsgCode(mobile).test()).isOKResult());
        // The code is read from the server's own API, so the login succeeds without a real SMS.
        String token = await(api.loginByMobile(mobile, server.api.smsCode(mobile), null).test()).data.token;
        // What DefaultLoginContext does with the token.
        User user = UserStore.getUser();
        user.token = token;
        UserStore.getStore().set(user);
    }

    private User userInfo() throws Exception {
        // The user is fetched anew on each call, so every assertion sees the server's current
        // coins and not a cached copy.
        return OkHttpRequest.get(ProviderHelper.first("url_user_info"), User.class);
    }

    @Test
    public void energyBallAfterLoginShowsInUserInfo() throws Exception {
        login("13800138001");
        assertEquals("13800138001", userInfo().mobile);
        assertEquals(0, userInfo().packetAmount);

        // A fresh user starts at 0; the "sign" ball's "+10 coins" takes packetAmount from 0 to 10.
        AddCoinDataServerResult<Object> ball = await(JunkHttpHelper.getJunkApi().clickEnergyBall("sign").test());

        assertEquals("+10 coins", ball.coinData.title);
        assertEquals(10, userInfo().packetAmount);
    }

    @Test
    public void requestChangedAfterSigningIsRefusedWithoutLogout() throws Exception {
        login("13800138002");
        // A network interceptor behind the app's own ones changes the ball after SignInterceptor signed it.
        OkHttpClient tampering = HttpHelper.newDefaultBuilder().addNetworkInterceptor(chain -> {
            // Whatever the call passed, ballId is set to steps, after signing and before the
            // request leaves.
            HttpUrl url = chain.request().url().newBuilder().setQueryParameter("ballId", "steps").build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build();
        // A copy of the app's Retrofit with only the client swapped, so the base URL and
        // converters stay those of the app.
        JunkApi api = RetrofitHelper.defaultRetrofit().newBuilder().client(tampering).build().create(JunkApi.class);

        ServerResult<Object> refused = await(api.clickEnergyBall("sign").test());

        assertFalse(refused.isOKResult());
        assertTrue(UserStore.getUser().isLogin());
        // Nothing was credited: the coins are still 0.
        assertEquals(0, userInfo().packetAmount);
    }
}
