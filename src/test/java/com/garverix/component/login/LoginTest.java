/*
 * Drives the login flows end to end against the stub server: an SMS code login started from Mine,
 * a one-click login with the SIM number on a faked API 28, a login-gated route that goes on after
 * the login screen's third-party button, and binding a phone from a web page followed by a
 * rejected token. Each flow reaches its login or bind activity through AppStart.next and ticks the
 * agreement checkbox. It then waits with until for that activity to finish and checks the user in
 * UserStore. smsSteps serves both the SMS login and the bind screen, reading the code from the
 * stub server's api.
 */
package com.garverix.component.login;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garverix.component.http.RetrofitHelper;
import com.garverix.component.interfaces.LoginApi;
import com.garverix.component.login.phone.bind.BindPhoneActivity;
import com.garverix.component.model.RouteAction;
import com.garverix.component.route.Route;
import com.garverix.component.store.user.User;
import com.ixnolia.qjs.AppStart;
import com.ixnolia.qjs.mine.MineSteps;
import com.ixnolia.qjs.store.user.UserStore;
import com.ixnolia.qjs.webview.WebPages;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.ixnolia.qjs.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import stubserver.TestServer;

import static com.garverix.component.login.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.TestServer.await;

/**
 * AppTestRunner gives each test a new sandbox, so a user stored or a route held by one test is not
 * seen by the next.
 */
@RunWith(AppTestRunner.class)
public class LoginTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The stub server's api keeps the SMS codes it sent, which smsSteps reads back.
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
    }

    /** The phone module's two pages: number and send, then the code the server sent. */
    private void smsSteps(Activity a, int placeholder, int content, String mobile) throws Exception {
        // For the bind screen the caller passes one id as both placeholder and content, so both
        // pages share this container.
        ViewGroup numPage = a.findViewById(placeholder);
        // The page may not be inflated yet, so the looper is run until its send button exists
        // rather than looked up once.
        until(() -> numPage.findViewById(R.id.view2) != null);
        ((EditText) numPage.findViewById(R.id.text1)).setText(mobile);
        // The typed number may enable the button only after later looper work, so the enabled
        // state is polled before the click.
        until(() -> numPage.findViewById(R.id.view2).isEnabled());
        numPage.findViewById(R.id.view2).performClick();
        ViewGroup pages = a.findViewById(content);
        // The code page is taken as the last child holding text2; when both pages share one
        // container, this tells it apart from the number page.
        until(() -> pages.getChildCount() > 0 && pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.text2) != null);
        ViewGroup boxes = pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.view1);
        // The code the server actually sent is typed, one character per box; a code longer than
        // the boxes would make getChildAt return null and the cast fail.
        String code = server.api.smsCode(mobile);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        // Finishing with RESULT_OK after the last box is filled is the success signal; until fails
        // the test after 5 s otherwise.
        until(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void smsLoginStoresTokenAndUserInfo() throws Exception {
        // A SIM number is known, but one-click login is offered only below API 29: the number page shows.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13800138100");
        // Mine of a signed-out user: its login text opens the login screen.
        Activity home = MineSteps.mine();
        MineSteps.tap(home, "立即登录");
        LoginActivity a = (LoginActivity) AppStart.next();
        ViewGroup modules = a.findViewById(R.id.group2);
        // group2 lists the login modules; the second is the phone module.
        assertEquals(2, modules.getChildCount());
        modules.getChildAt(1).performClick();
        ((CheckBox) a.findViewById(R.id.view1)).setChecked(true);

        // The typed number differs from the SIM's, so the stored mobile proves the login used the
        // typed one.
        smsSteps(a, R.id.group1, R.id.group3, "13800138101");

        User user = UserStore.getUser();
        assertTrue(user.isLogin());
        assertEquals("13800138101", user.mobile);
        // Back on Mine (shown again after another tab), the user row shows the user that user info gave.
        MineSteps.showAgain(home);
        // The label is built from the user stored after login, so a match shows that the user info
        // fetched after login reached the Mine screen.
        AppStart.idleUntil(() -> MineSteps.find(home.getWindow().getDecorView(), "邀请码：" + UserStore.getUser().inviteCode) != null);
    }

    @Test
    public void oneClickLoginOnApi28UsesSimNumber() throws Exception {
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13800138104");
        Activity home = MineSteps.mine();
        MineSteps.tap(home, "立即登录");
        LoginActivity a = (LoginActivity) AppStart.next();
        // An Android 9 phone: the phone module offers one-click login with the SIM's number.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            ((ViewGroup) a.findViewById(R.id.group2)).getChildAt(1).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        ViewGroup oneClick = a.findViewById(R.id.group1);
        // The masked number keeps the first three and last four digits: 13800138104 shows as
        // 138****8104.
        assertEquals("138****8104", ((TextView) oneClick.findViewById(R.id.text1)).getText().toString());
        View button = oneClick.findViewById(R.id.text2);
        // Before the agreement is ticked the one-click button is disabled.
        assertFalse(button.isEnabled());
        ((CheckBox) a.findViewById(R.id.view1)).setChecked(true);
        button.performClick();
        until(a::isFinishing);

        User user = UserStore.getUser();
        assertTrue(user.isLogin());
        assertEquals("13800138104", user.mobile);
    }

    @Test
    public void routeNeedingLoginGoesOnAfterWeChatLogin() throws Exception {
        // home passes the privacy gate and the splash first, so the route runs inside a started
        // app.
        AppStart.home();
        RouteAction qq = new RouteAction();
        qq.routeType = RouteAction.ROUTER_TYPE_NATIVE;
        qq.pageName = "QQ";
        qq.extParams = "group-key";
        // needLogin set to 1 makes the route stop at the login screen while no user is signed in.
        qq.needLogin = 1;
        // QQ is installed: its page takes the join-group link.
        IntentFilter link = new IntentFilter(Intent.ACTION_VIEW);
        link.addCategory(Intent.CATEGORY_DEFAULT);
        link.addDataScheme("mqqopensdkapi");
        ComponentName qqPage = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        // Without this activity and filter the package manager resolves nothing for the
        // mqqopensdkapi link the route ends with.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(qqPage);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(qqPage, link);
        assertTrue(Route.getInstance().holdRoute(qq));
        // The route asks for the login screen first.
        LoginActivity a = (LoginActivity) AppStart.next();
        // A first click with the agreement unticked must start nothing.
        a.findViewById(R.id.view).performClick();
        assertNull(shadowOf(app).peekNextStartedActivity());
        ((CheckBox) a.findViewById(R.id.view1)).setChecked(true);
        a.findViewById(R.id.view).performClick();
        until(a::isFinishing);

        User user = UserStore.getUser();
        assertTrue(user.isLogin());
        // The openId prefix shows that the third-party login, not an SMS login, stored this user.
        assertTrue(user.openId.startsWith("wxo_"));
        // The route that needed the login runs on: QQ's join-group page.
        Intent joinGroup = shadowOf(app).getNextStartedActivity();
        // The link ends with the route's extParams, so the held route ran on with its own
        // parameters after the login.
        assertTrue(joinGroup.getDataString().endsWith("group-key"));
    }

    @Test
    public void bindPhoneFromPageThenTokenErrorLogsOut() throws Exception {
        // The user is signed in through the API, with no login screen.
        Steps.loginByServer(server, "13800138102");
        // The task page asks for the bind screen; the call has no answer.
        WebPages.send(WebPages.taskPage(), "{\"handlerName\":\"qk_bindPhoneNumber\"}");
        BindPhoneActivity b = (BindPhoneActivity) AppStart.next();
        // The bind screen uses the phone module's R, and one container for both pages.
        int group = com.garverix.component.login.phone.R.id.group1;
        smsSteps(b, group, group, "13800138103");
        // The mobile is read back from the server's user info, not from the local store, so the
        // bind is checked on the server side.
        assertEquals("13800138103", userInfoMobile());

        // A token the server no longer knows: result 10000 logs the user out.
        User user = UserStore.getUser();
        user.token = "expired";
        // The user is stored again so the next request carries the changed token.
        UserStore.getStore().set(user);
        await(RetrofitHelper.defaultRetrofit().create(LoginApi.class).bindWeChat("", "", "", "o", "u").test());
        assertFalse(UserStore.getUser().isLogin());
    }

    private String userInfoMobile() throws Exception {
        return com.garverix.component.http.OkHttpRequest.get(com.garverix.provider.ProviderHelper.first("url_user_info"), User.class).mobile;
    }
}
