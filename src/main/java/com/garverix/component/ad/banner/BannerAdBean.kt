/*
 * A banner ad entry that can name another BannerAdBean to try when it fails. This forms the
 * fallback chain that BannerAdHelper follows.
 */
package com.garverix.component.ad.banner

import com.google.gson.annotations.SerializedName
import com.garverix.component.ad.bean.AdBean

public class BannerAdBean: AdBean {
   constructor():super()

    constructor(bean:AdBean):super(bean)
    @SerializedName("fallBackAdvert")
    var fallBackAdvert: BannerAdBean? = null
}
