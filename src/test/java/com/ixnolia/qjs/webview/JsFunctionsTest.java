/*
 * Calls the app's JS functions through the task page's bridge, as the page would, and checks the
 * effect of each. The effects are copying to the clipboard, opening a routed page or the customer
 * page, closing a page, reporting whether a function exists, and signing a request. Each test
 * starts from a freshly loaded task page from setUp.
 */
package com.ixnolia.qjs.webview;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.garverix.component.ui.view.TitleView;
import com.garverix.provider.ProviderHelper;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ixnolia.qjs.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.ixnolia.qjs.AppTestRunner;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import static com.ixnolia.qjs.webview.WebPages.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 11: the app's JS functions, called by the task page as a page calls them, through the bridge's own dispatch. */
@RunWith(AppTestRunner.class)
public class JsFunctionsTest {

    private Activity task;
    private String h5;

    @Before
    public void setUp() throws Exception {
        task = WebPages.taskPage();
        h5 = ProviderHelper.first("h5_base_url");
    }

    @Test
    public void copyPutsTextOnClipboard() {
        // The data is a JSON string literal, so the text carries its own quotes.
        assertEquals("true", call(task, "qk_copy", "\"INV-42\""));
        ClipboardManager clipboard = (ClipboardManager) AppStart.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INV-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void openPageFollowsTheRoute() throws Exception {
        // A route with routeType 1 and nativeIdentifier common opens a WebViewActivity that loads
        // h5Url unchanged.
        Activity opened = WebPages.open(task, "{\"routeType\":1,\"nativeIdentifier\":\"common\",\"h5Url\":\"" + h5 + "/useragreement.html\"}");
        assertEquals(WebViewActivity.class, opened.getClass());
        assertEquals(h5 + "/useragreement.html", WebPages.shadow(opened).getLastLoadedUrl());
    }

    @Test
    public void serviceCenterOpensCustomerPage() throws Exception {
        assertEquals("true", call(task, "qk_serviceCenter", "null"));
        Activity opened = AppStart.next();
        assertEquals(ProviderHelper.first("url_customer"), WebPages.shadow(opened).getLastLoadedUrl());
        // The title view shows the service-center string resource.
        assertEquals(opened.getString(R.string.web_title_service_center),
                ((TitleView) opened.findViewById(R.id.title)).getTitleTextView().getText().toString());
    }

    @Test
    public void bothClosePageFunctionsCloseThePage() throws Exception {
        for (String close : new String[]{"closePage", "qk_closePage"}) {
            // Each close name gets a fresh page, since the first close finishes its page. Loading
            // it first injects the bridge script the call needs.
            Activity page = WebPages.open(task, "{\"routeType\":1,\"h5Url\":\"" + h5 + "/taskcenter.html\"}");
            WebPages.loaded(page);
            assertEquals("true", call(page, close, "null"));
            // The close name is the assertion message, so a failure tells which of the two broke.
            assertTrue(close, page.isFinishing());
        }
    }

    @Test
    public void hasNativeMethodAnswersFromTheBridge() {
        // The function name is passed as a JSON string, and the answer is a JSON boolean.
        assertEquals("true", call(task, "hasNativeMethod", "\"qk_wechatAuth\""));
        assertEquals("false", call(task, "hasNativeMethod", "\"qk_noSuchThing\""));
    }

    @Test
    public void signGivesASignatureTheServerAccepts() throws Exception {
        String query = "appv=1&os=1&timestamp=1";
        // The signed text is the method, path, a fixed line and the query, joined by newlines;
        // JsonPrimitive quotes it and escapes the newlines. For example,
        // "GET\n/config/load\nios190718\nappv=1&os=1&timestamp=1".
        String sign = call(task, "sign", new JsonPrimitive("GET\n/config/load\nios190718\n" + query).toString());
        // The sign answer is a JSON string, unwrapped with getAsString and URL-encoded before it
        // goes into the query.
        URL url = new URL(ProviderHelper.first("base_url") + "/config/load?" + query + "&sign="
                + URLEncoder.encode(JsonParser.parseString(sign).getAsString(), "UTF-8"));
        // With \Z as the delimiter, the whole body is read as one token.
        String body = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\Z").next();
        // The body is also the failure message, so a refusal shows what the server said.
        assertFalse(body, body.contains("10001"));
    }
}
