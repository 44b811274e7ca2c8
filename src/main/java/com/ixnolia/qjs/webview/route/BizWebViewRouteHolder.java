package com.ixnolia.qjs.webview.route;

import com.garverix.component.intent.IntentHelper;
import com.garverix.component.model.RouteAction;
import com.garverix.component.route.CheckLoginRouteHolder;
import com.garverix.component.route.RouteContext;

/**
 * Opens every other H5 route in the business web page, which adds the device and user parameters.
 */
public class BizWebViewRouteHolder extends CheckLoginRouteHolder {
    @Override
    protected boolean isHold(RouteContext context, RouteAction action) {
        return action.routeType == RouteAction.ROUTER_TYPE_H5;
    }

    @Override
    protected void holdRoute1(RouteContext context, RouteAction action) {
        context.getContext().startActivity(IntentHelper.getBizWebIntent(context.getContext(), null, action.h5Url, action.extParams));
    }
}
