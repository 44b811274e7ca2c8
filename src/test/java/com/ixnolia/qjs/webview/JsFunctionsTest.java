package com.ixnolia.qjs.webview;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.garverix.component.model.RouteAction;
import com.garverix.component.route.Route;
import com.garverix.provider.ProviderHelper;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the app's JS functions, called as a page calls them, through the bridge's own dispatch. */
@RunWith(RobolectricTestRunner.class)
public class JsFunctionsTest {

    private String h5;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        WebPages.newProcessRoute();
        h5 = ProviderHelper.first("h5_base_url");
    }

    private Activity openPage() throws Exception {
        RouteAction action = new RouteAction();
        action.routeType = RouteAction.ROUTER_TYPE_H5;
        action.h5Url = h5 + "/taskcenter.html";
        Route.getInstance().holdRoute(action);
        Activity page = WebPages.openStarted();
        WebPages.loaded(page);
        return page;
    }

    /** Calls a function as the page's callHandler does, and returns the responseData sent back for its callbackId. */
    static String call(Activity page, String name, String data) {
        String js = WebPages.send(page, "{\"handlerName\":\"" + name + "\",\"data\":" + data + ",\"callbackId\":\"cb_" + name + "\"}");
        String prefix = "WebViewJavascriptBridge._handleMessageFromJava(";
        assertTrue(js, js.startsWith(prefix));
        com.google.gson.JsonObject message = JsonParser.parseString(js.substring(prefix.length(), js.length() - 1)).getAsJsonObject();
        assertEquals("cb_" + name, message.get("responseId").getAsString());
        return message.get("responseData").toString();
    }

    @Test
    public void copyPutsTextOnClipboard() throws Exception {
        assertEquals("true", call(openPage(), "qk_copy", "\"INV-42\""));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INV-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void openPageFollowsTheRoute() throws Exception {
        String route = "{\"routeType\":1,\"nativeIdentifier\":\"common\",\"h5Url\":\"" + h5 + "/useragreement.html\"}";
        assertEquals("true", call(openPage(), "qk_openPage", route));
        Activity opened = WebPages.openStarted();
        assertEquals(WebViewActivity.class, opened.getClass());
        assertEquals(h5 + "/useragreement.html", WebPages.shadow(opened).getLastLoadedUrl());
    }

    @Test
    public void serviceCenterOpensCustomerPage() throws Exception {
        assertEquals("true", call(openPage(), "qk_serviceCenter", "null"));
        Activity opened = WebPages.openStarted();
        assertEquals(ProviderHelper.first("url_customer"), WebPages.shadow(opened).getLastLoadedUrl());
        assertEquals(opened.getString(R.string.web_title_service_center), ((com.garverix.component.ui.view.TitleView)
                opened.findViewById(R.id.title)).getTitleTextView().getText().toString());
    }

    @Test
    public void bothClosePageFunctionsCloseThePage() throws Exception {
        Activity page = openPage();
        assertEquals("true", call(page, "closePage", "null"));
        assertTrue(page.isFinishing());
        page = openPage();
        assertEquals("true", call(page, "qk_closePage", "null"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void hasNativeMethodAnswersFromTheBridge() throws Exception {
        Activity page = openPage();
        assertEquals("true", call(page, "hasNativeMethod", "\"qk_wechatAuth\""));
        assertEquals("false", call(page, "hasNativeMethod", "\"qk_noSuchThing\""));
    }

    @Test
    public void signGivesASignatureTheServerAccepts() throws Exception {
        String query = "appv=1&os=1&timestamp=1";
        String sign = call(openPage(), "sign", new com.google.gson.JsonPrimitive("GET\n/config/load\nios190718\n" + query).toString());
        URL url = new URL(ProviderHelper.first("base_url") + "/config/load?" + query + "&sign="
                + URLEncoder.encode(JsonParser.parseString(sign).getAsString(), "UTF-8"));
        String body = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\Z").next();
        assertFalse(body, body.contains("10001"));
    }
}
