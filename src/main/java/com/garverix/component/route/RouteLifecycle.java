/*
 * Application lifecycle hook that runs the SPI-based route setup when onCreateCalled receives the
 * Application; it implements both the main-process and the child-process lifecycle interfaces.
 */
package com.garverix.component.route;

import android.app.Application;

import com.garverix.component.sdk.core.AbsAppLifecycle;
import com.garverix.component.sdk.core.ChildProcessAppLifecycle;
import com.garverix.component.sdk.core.MainProcessAppLifecycle;

public class RouteLifecycle extends AbsAppLifecycle implements MainProcessAppLifecycle, ChildProcessAppLifecycle {

    public RouteLifecycle() {
    }

    @Override
    public void onCreateCalled(Application application) {
        RouteSpiInitHelper.init(application);
    }

}
