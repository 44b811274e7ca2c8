/*
 * Route handler that sends web routes to WeChat-authorization or withdrawal pages into a dedicated
 * activity. isHold claims a route only when its type is 1, its URL is non-empty and the URL's path
 * ends with one of two page names. holdRoute1 then opens that activity with the URL.
 */
package com.ixnolia.qjs.mine.route;

import android.content.Intent;
import android.text.TextUtils;

import com.garverix.component.model.RouteAction;
import com.garverix.component.route.CheckLoginRouteHolder;
import com.garverix.component.route.RouteContext;
import com.ixnolia.qjs.mine.auth.H5WeChatAuthActivity;

import java.net.URI;
import java.net.URISyntaxException;

public class H5WeChatAuthRouteHolder extends CheckLoginRouteHolder {
    @Override
    protected boolean isHold(RouteContext context, RouteAction action) {
        if (action.routeType == 1
                && !TextUtils.isEmpty(action.h5Url)) {
            // Only the second name has a leading slash, so "/xauthorize.html" also matches while
            // "/xdrawMoney.html" does not.
            String[] paths = new String[]{
                    "authorize.html",
                    "/drawMoney.html"};
            for (String path : paths) {
                if (action.h5Url.contains(path)) {
                    try {
                        URI uri = new URI(action.h5Url);
                        if (uri.getPath().endsWith(path)) {
                            return true;
                        }
                    } catch (URISyntaxException ignore) {
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void holdRoute1(RouteContext context, RouteAction action) {
        Intent intent = new Intent(
                context.getContext(), H5WeChatAuthActivity.class);
        // NEW_TASK is always added because the route context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra key must match the one the web activity reads to load its page.
        intent.putExtra("WebViewActivity_url", action.h5Url);
        context.getContext().startActivity(intent);
    }
}
