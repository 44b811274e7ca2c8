/*
 * Process lifecycle hook for both the main and child processes that stores the Application and its
 * base context into ContextProvider before the base context is attached, so later reads return
 * them.
 */
package com.garverix.component.context;

import android.app.Application;
import android.content.Context;

import com.garverix.component.sdk.core.AbsAppLifecycle;
import com.garverix.component.sdk.core.ChildProcessAppLifecycle;
import com.garverix.component.sdk.core.MainProcessAppLifecycle;

public class AppLife extends AbsAppLifecycle implements MainProcessAppLifecycle, ChildProcessAppLifecycle {
    @Override
    public void onPreAttachBaseContext(Application application, Context baseContext) {
        ContextProvider.application = application;
        ContextProvider.context = baseContext;
    }
}
