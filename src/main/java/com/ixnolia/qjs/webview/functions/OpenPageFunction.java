package com.ixnolia.qjs.webview.functions;

import com.google.gson.JsonElement;
import com.garverix.component.model.RouteAction;
import com.garverix.component.route.Route;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridgeContext;
import com.garverix.utils.GsonUtils;

/**
 * JS bridge function qk_openPage: follows the route the page sends
 * ({routeType, nativeIdentifier, h5Url, extParams, needLogin}), as a tap on a route in the app does.
 */
public class OpenPageFunction implements Function {

    @Override
    public String name() {
        return "qk_openPage";
    }

    @Override
    public JsonElement execute(JsBridgeContext context, JsonElement params, String id) {
        RouteAction action = null;
        try {
            action = GsonUtils.gson.fromJson(params, RouteAction.class);
        } catch (RuntimeException e) {
            // not a route: nothing is opened
        }
        return Route.getInstance().holdRoute(action) ? GsonUtils.TRUE : GsonUtils.FALSE;
    }
}
