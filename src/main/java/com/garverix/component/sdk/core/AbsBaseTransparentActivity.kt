/*
 * Base for transparent-theme activities that switches off screen-orientation handling on API 26
 * only. Before onCreate, it uses reflection to reset the activity's own mActivityInfo orientation
 * to unspecified. On that API level it also ignores later setRequestedOrientation calls. The
 * companion helpers let other activities apply the same two steps.
 */
package com.garverix.component.sdk.core

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle

/**
 * 透明主题用到的Activity，可继承该类
 */

abstract class AbsBaseTransparentActivity : AbsBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT == 26) {
            // This runs before super.onCreate, which also fires the pre-create hooks of
            // AbsBaseActivity.
            hookScreenOrientation(this)
        }
        super.onCreate(savedInstanceState)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == 26) {
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    companion object {
        /**
         * 通过反射将 mActivityInfo 的屏幕方向重置为未指定
         */
        @JvmStatic
        fun hookScreenOrientation(activity: Activity) {
            try {
                val field = Activity::class.java.getDeclaredField("mActivityInfo")
                field.isAccessible = true
                (field.get(activity) as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                field.isAccessible = false
            } catch (e: Exception) {
                //反射异常
            }

        }

        /**
         * Android 8.0 (API 26) 上不设置屏幕方向
         */
        @JvmStatic
        fun hookRequestedOrientation(activity: Activity, requestedOrientation: Int) {
            if (Build.VERSION.SDK_INT == 26) {
                return
            }
            activity.requestedOrientation = requestedOrientation
        }
    }
}
