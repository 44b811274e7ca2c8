/*
 * Defines one ad network's banner support. BannerAdHelper calls isHold first and calls load only
 * for beans the loader claims, and results come back through the callback. remove and destroy are
 * forwarded unchanged from BannerAdHelper.
 */
package com.garverix.component.ad.banner

import android.app.Activity
import android.view.ViewGroup

interface IBannerAdLoader {
    public fun getName():String
    public fun load(activity: Activity, group: ViewGroup, ad: BannerAdBean, callback: IBannerAdCallback)

    public fun isHold(bean: BannerAdBean): Boolean

    public fun remove(activity: Activity, group: ViewGroup)

    public fun destroy(activity: Activity)
}
