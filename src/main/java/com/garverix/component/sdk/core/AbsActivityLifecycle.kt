/*
 * Gives every ActivityLifecycle callback, including the pre-create hook, an empty body. Subclasses
 * then override only the events they handle, and all the other methods stay no-ops.
 */
package com.garverix.component.sdk.core

import android.app.Activity
import android.os.Bundle

abstract class AbsActivityLifecycle : ActivityLifecycle {
    override fun onPreActivityCreate(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
