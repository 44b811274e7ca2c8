/*
 * Holds the ActivityLifecycle objects registered through CoreApplication and calls
 * onPreActivityCreate on them in registration order. A callback added twice is called twice, and
 * remove drops one occurrence.
 */
package com.garverix.component.sdk.core

import android.app.Activity
import android.os.Bundle
import java.util.LinkedList

/**
 * activity生命周期
 */
internal object ActivityLifecycleManager {

    private val mList = LinkedList<ActivityLifecycle>()

    fun registerActivityLifecycle(lifecycle: ActivityLifecycle) {
        mList.add(lifecycle)

    }

    fun unregisterActivityLifecycle(lifecycle: ActivityLifecycle) {
        mList.remove(lifecycle)

    }

    fun callOnPreActivityCreate(activity: Activity, savedInstanceState: Bundle?) {
        mList.forEach { it.onPreActivityCreate(activity, savedInstanceState) }
    }
}
