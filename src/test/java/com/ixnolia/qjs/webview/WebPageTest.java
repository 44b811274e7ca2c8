package com.ixnolia.qjs.webview;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garverix.component.model.RouteAction;
import com.garverix.component.route.Route;
import com.garverix.component.ui.view.TitleView;
import com.garverix.provider.ProviderHelper;
import com.ixnolia.qjs.mine.auth.H5WeChatAuthActivity;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 6 and 8: H5 routes open the web pages, the business ones with the device and user parameters. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private String h5;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        WebPages.newProcessRoute();
        h5 = ProviderHelper.first("h5_base_url");
    }

    private Activity route(String page, String pageName, String extParams) throws Exception {
        RouteAction action = new RouteAction();
        action.routeType = RouteAction.ROUTER_TYPE_H5;
        action.pageName = pageName;
        action.h5Url = h5 + page;
        action.extParams = extParams;
        assertTrue(Route.getInstance().holdRoute(action));
        return WebPages.openStarted();
    }

    @Test
    public void commonRouteOpensWebPageAsGiven() throws Exception {
        Activity page = route("/servicecenter.html", "common", "{\"title\":\"Help\"}");
        assertEquals(WebViewActivity.class, page.getClass());
        assertEquals(h5 + "/servicecenter.html", WebPages.shadow(page).getLastLoadedUrl());
        assertEquals("Help", ((TitleView) page.findViewById(R.id.title)).getTitleTextView().getText().toString());
        assertNotNull(WebPages.shadow(page).getJavascriptInterface("WVJBInterface"));
    }

    @Test
    public void bizRouteAddsDeviceAndUserParameters() throws Exception {
        Activity page = route("/taskcenter.html", null, null);
        assertEquals(BizWebActivity.class, page.getClass());
        Uri url = Uri.parse(WebPages.shadow(page).getLastLoadedUrl());
        assertEquals("/h5/taskcenter.html", url.getPath());
        assertEquals(ProviderHelper.first("http_common_deviceId"), url.getQueryParameter("deviceId"));
        assertEquals(ProviderHelper.first("http_common_versionName"), url.getQueryParameter("versionName"));
        assertEquals("1", url.getQueryParameter("os"));
        assertTrue(url.getQueryParameterNames().containsAll(java.util.Arrays.asList("token", "userId", "appv", "versionCode", "osVersion")));
    }

    @Test
    public void errorViewShowsForAFailedPageAfterAGoodOneAndRetryClearsIt() throws Exception {
        Activity page = route("/servicecenter.html", "common", null);
        WebView view = WebPages.webView(page);
        WebViewClient engine = WebPages.shadow(page).getWebViewClient();
        ViewGroup content = page.findViewById(R.id.content);
        String url = view.getUrl();
        engine.onPageFinished(view, url);
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        engine.onReceivedHttpError(view, request, new WebResourceResponse("text/html", "utf-8", 500, "Error", null, null));
        engine.onPageFinished(view, url);
        assertEquals(2, content.getChildCount());
        ((ViewGroup) content.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(1, WebPages.shadow(page).getReloadInvocations());
        engine.onPageFinished(view, url);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void withdrawRouteOpensWeChatAuthPage() throws Exception {
        Activity page = route("/drawMoney.html", "common", null);
        assertEquals(H5WeChatAuthActivity.class, page.getClass());
        Uri url = Uri.parse(WebPages.shadow(page).getLastLoadedUrl());
        assertEquals("/h5/drawMoney.html", url.getPath());
        assertEquals(ProviderHelper.first("http_common_deviceId"), url.getQueryParameter("deviceId"));
        assertNotNull(WebPages.shadow(page).getJavascriptInterface("WVJBInterface"));
    }
}
