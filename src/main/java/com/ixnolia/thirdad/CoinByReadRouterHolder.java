package com.ixnolia.thirdad;

import com.garverix.component.intent.IntentHelper;
import com.garverix.component.model.RouteAction;
import com.garverix.component.route.CheckLoginRouteHolder;
import com.garverix.component.route.RouteContext;

/**
 * The native route "coinByRead": earning coins by reading. Opens the route's page in the
 * business web page (with the JS bridge) once the user is signed in.
 */
public class CoinByReadRouterHolder extends CheckLoginRouteHolder {
    @Override
    protected boolean isHold(RouteContext context, RouteAction action) {
        return action.isNativeType() && "coinByRead".equals(action.pageName);
    }

    @Override
    protected void holdRoute1(RouteContext context, RouteAction action) {
        context.getContext().startActivity(IntentHelper.getBizWebIntent(context.getContext(), null, action.h5Url, action.extParams));
    }
}
