/*
 * Wraps a base route context so routing runs against a specific Activity: getContext prefers the
 * activity, while the Application and login helper always come from the wrapped context.
 */
package com.garverix.component.route;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class ActivityRouteContext implements RouteContext {

    private RouteContext routeContext;
    private Activity activity;

    /**
     * Uses the global Route's context as the base, so Route.init must already have run or
     * getInstance throws IllegalStateException.
     */
    public ActivityRouteContext(Activity activity) {
        this(Route.getInstance().getRouteContext(), activity);
    }

    public ActivityRouteContext(RouteContext routeContext, Activity activity) {
        this.routeContext = routeContext;
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        if (activity == null) {
            return routeContext.getContext();
        } else {
            return activity;
        }
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public Application getApplication() {
        return routeContext.getApplication();
    }

    @Override
    public LoginHelper getLoginHelper() {
        return routeContext.getLoginHelper();
    }
}
