/*
 * Application-level RouteContext built by Route.init. It rejects null inputs, keeps only the
 * Application behind the given context, and serves that Application as both Context and
 * Application.
 */
package com.garverix.component.route;

import android.app.Application;
import android.content.Context;

class RouteContextImpl implements RouteContext {

    private Application application;
    private LoginHelper helper;

    RouteContextImpl(Context context, LoginHelper helper) {
        if (context == null) {
            throw new NullPointerException("context 不能为 null 。");
        }
        if (helper == null) {
            throw new NullPointerException("LoginHelper 不能为 null 。");
        }
        // An Activity or any other context is reduced to its application context, so no
        // short-lived context is held.
        if (context instanceof Application) {
            application = (Application) context;
        } else {
            application = (Application) context.getApplicationContext();
        }
        this.helper = helper;
    }

    @Override
    public Context getContext() {
        return application;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public LoginHelper getLoginHelper() {
        return helper;
    }
}
