/*
 * Lets routing query login state and start a login that reports back through a callback.
 */
package com.garverix.component.route;

import android.content.Context;

public interface LoginHelper {

    boolean isLogin(Context context);

    void login(Context context, Callback callback);

    interface Callback {
        void onLogin();
    }
}
