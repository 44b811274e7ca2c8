/*
 * Combines several banner loaders into one. load hands the request to the first loader in list
 * order that holds the bean, and reports a not-match failure when none does, while remove and
 * destroy go to every loader. The protected isHold is consulted by both the public isHold and
 * load, so a subclass changes matching in one place.
 */
package com.garverix.component.ad.banner

import android.app.Activity
import android.view.ViewGroup

open class MultiBannerAdLoader(private val list: List<IBannerAdLoader>) : IBannerAdLoader {

    override fun getName(): String = "MultiBannerAdLoader"

    override fun isHold(bean: BannerAdBean): Boolean {
        for (loader in list) {
            if (isHold(loader, bean))
                return true
        }
        return false
    }

    protected open fun isHold(loader: IBannerAdLoader, bean: BannerAdBean): Boolean {
        return loader.isHold(bean)
    }

    override fun load(
        activity: Activity,
        group: ViewGroup,
        bean: BannerAdBean,
        callback: IBannerAdCallback,
    ) {
        for (loader in list) {
            if (isHold(loader, bean)) {
                // Later loaders that also hold the bean are never asked.
                loader.load(activity, group, bean, callback)
                return
            }
        }
        // Reached when no loader holds the bean, including with an empty list.
        callback.onFail(this, bean, IBannerAdCallback.CODE_FAIL_NOT_MATCH, "没有匹配的广告商")
    }

    override fun remove(activity: Activity, group: ViewGroup) {
        for (loader in list) {
            loader.remove(activity, group)
        }
    }

    override fun destroy(activity: Activity) {
        for (loader in list) {
            loader.destroy(activity)
        }
    }
}
