/*
 * Read-only accessors for a loaded ad's title, type, images and optional prebuilt view.
 */
package com.garverix.component.ad.view

import android.view.View

interface IViewAdInfo {

    fun getTitle(): String?

    fun getAdType(): Int

    fun getImages(): List<String>?

    fun getAdView(): View?

}
