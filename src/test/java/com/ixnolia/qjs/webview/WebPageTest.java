/*
 * Opens H5 routes from the task page through qk_openPage and checks which screen each starts and
 * what URL it loads. A route naming "common" opens the plain web page as given. A route without it
 * opens the business page with device and user query parameters, which are also added to links
 * followed inside it. The withdraw page opens the auth screen, with those parameters too. An error
 * view appears when a load fails after a good one, and its retry button clears it.
 */
package com.ixnolia.qjs.webview;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garverix.component.ui.view.TitleView;
import com.garverix.provider.ProviderHelper;
import com.ixnolia.qjs.mine.auth.H5WeChatAuthActivity;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.ixnolia.qjs.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 6 and 8: H5 routes, here from the task page, open the web pages, the business ones with the device and user parameters. */
@RunWith(AppTestRunner.class)
public class WebPageTest {

    private Activity task;
    private String h5;

    @Before
    public void setUp() throws Exception {
        task = WebPages.taskPage();
        h5 = ProviderHelper.first("h5_base_url");
    }

    /** A main-frame request of the engine: only its URL is read. */
    private static WebResourceRequest request(String url) {
        // Every method of the proxy returns the parsed Uri, so only getUrl may be called. A method
        // with another return type, such as isForMainFrame, would fail with ClassCastException.
        return (WebResourceRequest) Proxy.newProxyInstance(WebPageTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    /**
     * more is pasted raw after the h5Url field, so it must begin with a comma or be empty. For
     * example, route("/taskcenter.html", "") gives {"routeType":1,"h5Url":"<h5>/taskcenter.html"}.
     */
    private String route(String page, String more) {
        return "{\"routeType\":1,\"h5Url\":\"" + h5 + page + "\"" + more + "}";
    }

    @Test
    public void commonRouteOpensWebPageAsGiven() throws Exception {
        // extParams is a JSON string that holds JSON, so its quotes are escaped once for Java and
        // once for JSON; its title, Help, shows in the title bar.
        Activity page = WebPages.open(task, route("/servicecenter.html", ",\"nativeIdentifier\":\"common\",\"extParams\":\"{\\\"title\\\":\\\"Help\\\"}\""));
        assertEquals(WebViewActivity.class, page.getClass());
        assertEquals(h5 + "/servicecenter.html", WebPages.shadow(page).getLastLoadedUrl());
        assertEquals("Help", ((TitleView) page.findViewById(R.id.title)).getTitleTextView().getText().toString());
        assertNotNull(WebPages.shadow(page).getJavascriptInterface("WVJBInterface"));
    }

    @Test
    public void bizRouteAddsDeviceAndUserParameters() throws Exception {
        // Without nativeIdentifier, the route opens BizWebActivity.
        Activity page = WebPages.open(task, route("/taskcenter.html", ""));
        assertEquals(BizWebActivity.class, page.getClass());
        WebView view = WebPages.webView(page);
        Uri url = Uri.parse(WebPages.shadow(page).getLastLoadedUrl());
        // The expected path shows that h5_base_url ends in /h5, and that the page path is kept as
        // it is under it.
        assertEquals("/h5/taskcenter.html", url.getPath());
        assertEquals(ProviderHelper.first("http_common_deviceId"), url.getQueryParameter("deviceId"));
        assertEquals(ProviderHelper.first("http_common_versionName"), url.getQueryParameter("versionName"));
        assertEquals("1", url.getQueryParameter("os"));
        // These parameters are checked only for presence, not value.
        assertTrue(url.getQueryParameterNames().containsAll(Arrays.asList("token", "userId", "appv", "versionCode", "osVersion")));
        // A link followed inside the page gets them too.
        assertTrue(WebPages.shadow(page).getWebViewClient().shouldOverrideUrlLoading(view, request(h5 + "/useragreement.html")));
        url = Uri.parse(WebPages.shadow(page).getLastLoadedUrl());
        assertEquals("/h5/useragreement.html", url.getPath());
        assertEquals(ProviderHelper.first("http_common_deviceId"), url.getQueryParameter("deviceId"));
    }

    @Test
    public void withdrawRouteOpensWeChatAuthPage() throws Exception {
        // Even with nativeIdentifier common, drawMoney.html opens H5WeChatAuthActivity, and its
        // URL still gets the device parameters.
        Activity page = WebPages.open(task, route("/drawMoney.html", ",\"nativeIdentifier\":\"common\""));
        assertEquals(H5WeChatAuthActivity.class, page.getClass());
        Uri url = Uri.parse(WebPages.shadow(page).getLastLoadedUrl());
        assertEquals("/h5/drawMoney.html", url.getPath());
        assertEquals(ProviderHelper.first("http_common_deviceId"), url.getQueryParameter("deviceId"));
        assertNotNull(WebPages.shadow(page).getJavascriptInterface("WVJBInterface"));
    }

    @Test
    public void errorViewShowsForAFailedPageAfterAGoodOneAndRetryClearsIt() throws Exception {
        Activity page = WebPages.open(task, route("/servicecenter.html", ",\"nativeIdentifier\":\"common\""));
        WebView view = WebPages.webView(page);
        WebViewClient engine = WebPages.shadow(page).getWebViewClient();
        ViewGroup content = page.findViewById(R.id.content);
        String url = view.getUrl();
        // The order matters: a good finish first, then an HTTP 500 for the same URL, then a second
        // finish. After that, the error view is a second child of content.
        engine.onPageFinished(view, url);
        engine.onReceivedHttpError(view, request(url), new WebResourceResponse("text/html", "utf-8", 500, "Error", null, null));
        engine.onPageFinished(view, url);
        assertEquals(2, content.getChildCount());
        ((ViewGroup) content.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(1, WebPages.shadow(page).getReloadInvocations());
        // The finish that follows the reload removes the error view, leaving only the page in
        // content.
        engine.onPageFinished(view, url);
        assertEquals(1, content.getChildCount());
    }
}
