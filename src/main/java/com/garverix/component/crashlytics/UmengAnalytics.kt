/*
 * Bridges the Analytics API to Umeng's MobclickAgent. init stores the application context and
 * registers lifecycle callbacks that report every activity's resume and pause to MobclickAgent.
 * setUserId signs the profile in, and event sends named events with the bundle flattened to string
 * values. event reads the stored context, so init has to run first.
 */
package com.garverix.component.crashlytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.garverix.component.analytics.Analytics
import com.umeng.analytics.MobclickAgent

class UmengAnalytics: Analytics() {

    private var context: Context? = null
    override fun init(context: Context, bizId: String) {
        // Keeping the application context means no activity is held. The cast on the next line
        // requires that context to be an Application.
        this.context = context.applicationContext
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks{
            override fun onActivityResumed(activity: Activity) {
                MobclickAgent.onResume(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                MobclickAgent.onPause(activity)
            }

            // Only resume and pause are forwarded; the remaining callbacks do nothing.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

        })
    }

    override fun setUserId(id: String) {
        MobclickAgent.onProfileSignIn(id)
    }

    override fun event(event: String, bundle: Bundle?) {
        // Before init the context is null, so the event is dropped.
        val context = this.context ?: return
        MobclickAgent.onEvent(
            context,
            event,
            bundle?.keySet()?.associateWith {
                bundle[it]?.toString()
            }?.filter { it.value != null }
                ?.mapValues { it.value!! } ?: emptyMap()
        )
    }
}
