/*
 * Bridge function that opens the customer service page, whose address the providers give for
 * url_customer, in a web page titled from the resources. It ignores the page's params.
 */
package com.ixnolia.qjs.webview.functions;

import android.content.Context;

import com.google.gson.JsonElement;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridgeContext;
import com.garverix.provider.ProviderHelper;
import com.garverix.utils.GsonUtils;
import com.ixnolia.qjs.webview.R;
import com.ixnolia.qjs.webview.WebViewFactory;

/**
 * JS bridge function qk_serviceCenter: opens the customer service page (url_customer).
 */
public class ServiceCenterFunction implements Function {

    @Override
    public String name() {
        return "qk_serviceCenter";
    }

    @Override
    public JsonElement execute(JsBridgeContext context, JsonElement params, String id) {
        Context c = context.getContext();
        WebViewFactory.gotoWebPage(c, ProviderHelper.first("url_customer"), c.getString(R.string.web_title_service_center), false);
        // The result is true whenever the call returns, since nothing here checks the address or
        // what the page does after it opens.
        return GsonUtils.TRUE;
    }
}
