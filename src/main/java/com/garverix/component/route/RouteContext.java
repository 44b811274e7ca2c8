/*
 * Gives route holders a Context, the Application and the login helper.
 */
package com.garverix.component.route;

import android.app.Application;
import android.content.Context;

public interface RouteContext {

    Context getContext();

    Application getApplication();

    LoginHelper getLoginHelper();
}
