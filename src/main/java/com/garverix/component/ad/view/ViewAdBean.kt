/*
 * Ad data for a view ad. It adds a layout size and an optional fallback ad that is tried when this
 * one fails. The copy constructor duplicates the whole fallback chain recursively.
 */
package com.garverix.component.ad.view

import android.view.ViewGroup
import com.google.gson.annotations.SerializedName
import com.garverix.component.ad.bean.AdBean

class ViewAdBean : AdBean {

    @JvmField
    var width: Int = ViewGroup.LayoutParams.MATCH_PARENT

    @JvmField
    var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    @JvmField
    @SerializedName("fallBackAdvert")
    var fallBackAdvert: ViewAdBean? = null

    constructor()

    constructor(bean: ViewAdBean) : super(bean) {
        this.width = bean.width
        this.height = bean.height
        this.fallBackAdvert = bean.fallBackAdvert?.let { ViewAdBean(it) }
    }

}
