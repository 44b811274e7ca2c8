package com.ixnolia.qjs.webview.route;

import com.garverix.component.intent.IntentHelper;
import com.garverix.component.model.RouteAction;
import com.garverix.component.route.CheckLoginRouteHolder;
import com.garverix.component.route.RouteContext;

/**
 * Opens a common H5 route (page name "common") in the web page, with the JS bridge.
 */
public class WebViewRouteHolder extends CheckLoginRouteHolder {
    @Override
    protected boolean isHold(RouteContext context, RouteAction action) {
        return action.isCommonH5Type();
    }

    @Override
    protected void holdRoute1(RouteContext context, RouteAction action) {
        context.getContext().startActivity(IntentHelper.getWebIntent(context.getContext(), null, action.h5Url, true, action.extParams));
    }
}
