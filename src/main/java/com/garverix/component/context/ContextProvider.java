/*
 * Static holder for the Application and base Context; both stay null until AppLife's
 * onPreAttachBaseContext assigns them.
 */
package com.garverix.component.context;

import android.app.Application;
import android.content.Context;

public final class ContextProvider {
    static Context context;
    static Application application;

    private ContextProvider() {}

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return application;
    }
}
