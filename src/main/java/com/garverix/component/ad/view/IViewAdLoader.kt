/*
 * Contract for one ad source. isHold decides whether it serves a bean, load reports its outcome
 * through IViewAdCallback, and remove and destroy are handed a container or context for cleanup.
 */
package com.garverix.component.ad.view

import android.content.Context
import android.view.ViewGroup

interface IViewAdLoader {

    fun getName(): String

    fun isHold(bean: ViewAdBean): Boolean

    fun load(
        context: Context, group: ViewGroup,
        bean: ViewAdBean, callback: IViewAdCallback
    )

    fun remove(context: Context, group: ViewGroup)

    fun destroy(context: Context)

}
