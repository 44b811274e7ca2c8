/*
 * Reward ad description that adds orientation and an optional fallback ad, tried after this one
 * fails. The copy constructor copies the fallback chain recursively as new beans, while the
 * three-argument one keeps the given fallback reference.
 */
package com.garverix.component.ad.reward

import com.google.gson.annotations.SerializedName
import com.garverix.component.ad.bean.AdBean

open class RewardAdBean : AdBean {

    /**
     * 是否横屏。
     */
    @JvmField
    var isHorizontal = false

    /**
     * 兜底广告。
     */
    @JvmField
    @SerializedName("fallBackAdvert")
    var fallBackAdvert: RewardAdBean? = null
    /**
     * Milliseconds RewardAdHelper waits before loading fallBackAdvert; 0 posts it without delay.
     */
    @JvmField
    var fallBackTime = 0L

    constructor() : super()
    constructor(bean: RewardAdBean) : super(bean) {
        val fallBackAdvert = bean.fallBackAdvert
        if (fallBackAdvert != null) {
            this.fallBackAdvert = RewardAdBean(fallBackAdvert)
        }
        fallBackTime = bean.fallBackTime
        isHorizontal = bean.isHorizontal
    }

    constructor(bean: RewardAdBean, fallBackAdvert: RewardAdBean?, fallBackTime: Long = 0) : super(bean) {
        isHorizontal = bean.isHorizontal
        this.fallBackAdvert = fallBackAdvert
        this.fallBackTime = fallBackTime
    }
}
