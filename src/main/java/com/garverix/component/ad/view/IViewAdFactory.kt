/*
 * Builds a View for an IViewAdInfo. Callers check isHold before calling getView.
 */
package com.garverix.component.ad.view

import android.view.View
import android.view.ViewGroup

interface IViewAdFactory {

    fun isHold(info: IViewAdInfo): Boolean

    fun getView(group: ViewGroup, info: IViewAdInfo): View

}
