/*
 * Gson model for one ad slot entry, holding an index, a type and an ad. Equality and the hash both
 * look only at the index, the type, and the ad's `adName` and `adSenseId`, so entries that differ
 * in other `AdBean` fields count as equal.
 */
package com.ixnolia.qjs.mine.bean

import com.google.gson.annotations.SerializedName
import com.garverix.component.ad.bean.AdBean

class AdInfo {
    @SerializedName("index")
    var index = 0

    @SerializedName("ad")
    var ad: AdBean? = null

    @SerializedName("type")
    var type = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing `javaClass` makes a subclass instance unequal to this class.
        if (javaClass != other?.javaClass) return false

        other as AdInfo

        if (index != other.index) return false
        if (type != other.type) return false
        if (ad?.adName != other.ad?.adName) return false
        if (ad?.adSenseId != other.ad?.adSenseId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = index
        result = 31 * result + type
        // A null ad adds 0. Otherwise the ad part is 31 × hash(adName) + hash(adSenseId), with a
        // null name or id counting as 0.
        result = 31 * result + (ad?.let { 31 * (it.adName?.hashCode() ?: 0) + (it.adSenseId?.hashCode() ?: 0) } ?: 0)
        return result
    }
}
