/*
 * Opens the task center page from the task page and reads what the JS bridge evaluates through
 * ShadowWebView's last evaluated script. The screen's refresh call is held until WebPages.loaded
 * marks the page loaded. When progress starts again, answers are held until the page reaches 100.
 * An answer is sent only to a well-formed call that has a callbackId and names a known handler.
 */
package com.garverix.component.webview;

import android.app.Activity;
import android.webkit.WebView;

import com.garverix.provider.ProviderHelper;
import com.ixnolia.qjs.webview.WebPages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.ixnolia.qjs.AppTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static com.ixnolia.qjs.webview.WebPages.FROM_JAVA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The JS bridge's rules, on the business web page opened from the task page. */
@RunWith(AppTestRunner.class)
public class JsBridgeTest {

    private Activity page;
    private ShadowWebView web;

    @Before
    public void setUp() throws Exception {
        Activity task = WebPages.taskPage();
        // The page is opened by a route action with routeType 1 and the provider's h5_base_url.
        page = WebPages.open(task, "{\"routeType\":1,\"h5Url\":\"" + ProviderHelper.first("h5_base_url") + "/taskcenter.html\"}");
        web = WebPages.shadow(page);
    }

    @Test
    public void callsWaitForTheScriptOfEachPage() {
        // The screen asked the page to refresh before the page had loaded: nothing reaches it yet.
        WebPages.idle(() -> false, 10);
        // Nothing evaluated yet: the last evaluated script is still null.
        assertNull(web.getLastEvaluatedJavascript());
        WebPages.loaded(page);
        String refresh = web.getLastEvaluatedJavascript();
        assertTrue(refresh, refresh.startsWith(FROM_JAVA + "{\"handlerName\":\"qk_refreshPage\""));

        // A new page (progress starts again) gets the script again before any further answer.
        WebView view = WebPages.webView(page);
        // Progress at 10 marks a new page loading, which holds the bridge's output again.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 10);
        WebPages.send(page, "{\"handlerName\":\"hasNativeMethod\",\"data\":\"sign\",\"callbackId\":\"1\"}");
        // The answer is held, so the last script is still the refresh.
        assertEquals(refresh, web.getLastEvaluatedJavascript());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        WebPages.idle(() -> web.getLastEvaluatedJavascript().startsWith(FROM_JAVA + "{\"responseId\""), 100);
        // hasNativeMethod answers true for "sign"; the callbackId comes back as responseId, and
        // the script closes with ")".
        assertEquals(FROM_JAVA + "{\"responseId\":\"1\",\"responseData\":true})", web.getLastEvaluatedJavascript());
    }

    @Test
    public void answersGoOnlyToCallsWithACallbackIdOfAKnownHandler() {
        WebPages.loaded(page);
        String before = web.getLastEvaluatedJavascript();
        // The call has no callbackId, so no answer is sent.
        WebPages.send(page, "{\"handlerName\":\"hasNativeMethod\",\"data\":\"sign\"}");
        WebPages.send(page, "{\"handlerName\":\"noSuchHandler\",\"data\":null,\"callbackId\":\"2\"}");
        WebPages.send(page, "not json");
        assertEquals(before, web.getLastEvaluatedJavascript());
        // The name has no handler, so hasNativeMethod answers false to the given callbackId; send
        // returns the script that the call produced.
        assertEquals(FROM_JAVA + "{\"responseId\":\"cb_3_1\",\"responseData\":false})",
                WebPages.send(page, "{\"handlerName\":\"hasNativeMethod\",\"data\":\"noSuchHandler\",\"callbackId\":\"cb_3_1\"}"));
    }
}
