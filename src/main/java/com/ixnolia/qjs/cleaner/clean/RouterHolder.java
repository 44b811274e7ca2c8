/*
 * Answers the native garbageClean route by starting JunkCleanActivity: isHold selects the route,
 * and holdRoute1 launches the screen from the route's context.
 */
package com.ixnolia.qjs.cleaner.clean;

import android.content.Context;
import android.content.Intent;

import com.garverix.component.model.RouteAction;
import com.garverix.component.route.CheckLoginRouteHolder;
import com.garverix.component.route.RouteContext;

public class RouterHolder extends CheckLoginRouteHolder {
    @Override
    protected boolean isHold(RouteContext routeContext, RouteAction routeAction) {
        // Handles only native routes whose pageName is "garbageClean".
        return routeAction.isNativeType() && "garbageClean".equals(routeAction.pageName);
    }

    @Override
    protected void holdRoute1(RouteContext routeContext, RouteAction routeAction) {
        Context context = routeContext.getContext();
        // Opened without junk: the screen scans by itself.
        Intent intent = new Intent(context, JunkCleanActivity.class);
        // The route's context need not be an Activity, and starting an activity from any other
        // context requires FLAG_ACTIVITY_NEW_TASK, so the flag is always set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
