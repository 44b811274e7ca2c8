package com.garverix.component.sdk.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * onPreActivityCreate fires only for activities extending AbsBaseActivity.
 */
interface ActivityLifecycle : Application.ActivityLifecycleCallbacks {
    /**
     * 在 onCreate(Bundle) 方法之前被回调
     *
     * @param activity           Activity
     * @param savedInstanceState Bundle? and might be null
     */
    fun onPreActivityCreate(activity: Activity, savedInstanceState: Bundle?)
}
