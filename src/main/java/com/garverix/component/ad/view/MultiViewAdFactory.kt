/*
 * Composite IViewAdFactory that delegates to the first factory, in list order, whose isHold
 * accepts the info.
 */
package com.garverix.component.ad.view

import android.view.View
import android.view.ViewGroup
import android.widget.Space

open class MultiViewAdFactory(private val list: List<IViewAdFactory>) : IViewAdFactory {

    override fun isHold(info: IViewAdInfo): Boolean {
        return list.any { it.isHold(info) }
    }

    override fun getView(group: ViewGroup, info: IViewAdInfo): View {
        list.forEach {
            if (it.isHold(info)) {
                return it.getView(group, info)
            }
        }
        // When no factory matches, an empty Space is returned, so callers always receive a
        // non-null view.
        return Space(group.context)
    }

}
