/*
 * Contract for one ad source. isHold says whether the source can serve an ad, load shows the ad in
 * the given FrameLayout and reports through ISplashAdCallback, and the rest relay Activity
 * lifecycle and countdown ticks.
 */
package com.garverix.component.ad.splash

import android.app.Activity
import android.widget.FrameLayout

interface ISplashAdLoader {

    val name: String

    fun isHold(ad: SplashAdBean): Boolean

    fun load(
        activity: Activity,
        ad: SplashAdBean,
        group: FrameLayout,
        callback: ISplashAdCallback
    )

    /**
     * Activity onResume 时调用
     */
    fun resume(activity: Activity, ad: SplashAdBean)

    /**
     * Activity onPause 时调用
     */
    fun pause(activity: Activity, ad: SplashAdBean)

    /**
     * 倒数计时
     */
    fun countdown(num: Int)

    /**
     * 结束 activity 时调用
     */
    fun finish(activity: Activity, ad: SplashAdBean)
}
