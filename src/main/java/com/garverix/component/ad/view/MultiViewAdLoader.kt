/*
 * Composite IViewAdLoader that routes each load to the first loader, in list order, that holds the
 * bean. remove and destroy fan out to every loader.
 */
package com.garverix.component.ad.view

import android.content.Context
import android.view.ViewGroup

open class MultiViewAdLoader(private val list: List<IViewAdLoader>) : IViewAdLoader {

    override fun getName(): String = "MultiViewAdLoader"

    /**
     * Override point for subclasses to change matching. Both isHold(bean) and load go through it.
     */
    protected open fun isHold(loader: IViewAdLoader, bean: ViewAdBean): Boolean {
        return loader.isHold(bean)
    }

    override fun isHold(bean: ViewAdBean): Boolean {
        return list.any { isHold(it, bean) }
    }

    override fun load(context: Context, group: ViewGroup, bean: ViewAdBean, callback: IViewAdCallback) {
        for (loader in list) {
            if (isHold(loader, bean)) {
                loader.load(context, group, bean, callback)
                return
            }
        }
        // Reached only when no loader matched. The failure names this composite as the loader.
        callback.onFail(this, bean, IViewAdCallback.CODE_FAIL_NOT_MATCH, "没有匹配的广告商")
    }

    override fun remove(context: Context, group: ViewGroup) {
        list.forEach { it.remove(context, group) }
    }

    override fun destroy(context: Context) {
        list.forEach { it.destroy(context) }
    }

}
