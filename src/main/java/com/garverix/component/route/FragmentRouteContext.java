/*
 * Wraps a base route context around a Fragment so routing uses the fragment's host activity as its
 * Context when there is one. The Application and login helper come from the wrapped context.
 */
package com.garverix.component.route;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

public class FragmentRouteContext implements RouteContext {

    private RouteContext routeContext;
    private Fragment fragment;

    public FragmentRouteContext(Fragment fragment) {
        // Reads the global Route's context, so Route.init must run first or this throws
        // IllegalStateException.
        this(Route.getInstance().getRouteContext(), fragment);
    }

    public FragmentRouteContext(RouteContext routeContext, Fragment fragment) {
        this.routeContext = routeContext;
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public Context getContext() {
        if (fragment == null) {
            return routeContext.getContext();
        } else {
            Context context = fragment.getActivity();
            // A fragment that is not attached to an activity yields null here, so the base
            // application context is used instead.
            return context == null ? routeContext.getContext() : context;
        }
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
