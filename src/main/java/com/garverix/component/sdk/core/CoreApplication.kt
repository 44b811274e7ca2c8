/*
 * Application base that finds lifecycle hooks with ServiceLoader, picking the main-process or
 * child-process interfaces from isMainProcess. It calls each hook before, during and after
 * attachBaseContext and onCreate. After onCreate it releases the app hooks and registers the
 * matching activity lifecycle implementations. Each ActivityLifecycle registered here is also
 * copied into ActivityLifecycleManager, so that AbsBaseActivity can deliver its pre-create event.
 */
package com.garverix.component.sdk.core

import android.app.Application
import android.content.Context
import com.garverix.utils.isMainProcess
import me.quarevan.android.spi.ServiceLoader

open class CoreApplication : Application() {

    private var mList: List<AppLifecycle>? = null

    private var mMainProcess = false

    override fun attachBaseContext(base: Context) {
        mMainProcess = base.isMainProcess()
        mList = if (mMainProcess) ServiceLoader.load(MainProcessAppLifecycle::class.java).toList()
            else ServiceLoader.load(ChildProcessAppLifecycle::class.java).toList()
        // mList is set just above, so the non-null assertions here and in onCreate depend on
        // attachBaseContext running first.
        mList!!.forEach { it.onPreAttachBaseContext(this, base) }
        super.attachBaseContext(base)
        mList!!.forEach { it.onAttachBaseContext(this, base) }
        mList!!.forEach { it.onAttachBaseContextCalled(this, base) }
    }

    override fun onCreate() {
        mList!!.forEach { it.onPreCreate(this) }
        super.onCreate()
        mList!!.forEach { it.onCreate(this) }
        mList!!.forEach { it.onCreateCalled(this) }

        // Releases the app hooks, which are not used after onCreate.
        mList = null
        val list = if (mMainProcess) ServiceLoader.load(MainProcessActivityLifecycle::class.java)
        else ServiceLoader.load(ChildProcessActivityLifecycle::class.java)
        list.forEach { registerActivityLifecycleCallbacks(it) }

    }

    override fun registerActivityLifecycleCallbacks(callback: ActivityLifecycleCallbacks) {
        super.registerActivityLifecycleCallbacks(callback)
        if (callback is ActivityLifecycle) {
            ActivityLifecycleManager.registerActivityLifecycle(callback)
        }
    }

    override fun unregisterActivityLifecycleCallbacks(callback: ActivityLifecycleCallbacks) {
        super.unregisterActivityLifecycleCallbacks(callback)
        if (callback is ActivityLifecycle) {
            ActivityLifecycleManager.unregisterActivityLifecycle(callback)
        }
    }
}
