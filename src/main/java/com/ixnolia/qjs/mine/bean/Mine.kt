/*
 * Gson model for the mine page response, holding user info, ad entries, feature groups and a
 * popup. Each field stays null when its JSON key is missing.
 */
package com.ixnolia.qjs.mine.bean

import com.google.gson.annotations.SerializedName
import com.garverix.component.feature.bean.FeatureGroup
import com.garverix.component.feature.bean.FeatureItemUser

class Mine {
    @SerializedName("userInfo")
    var userInfo: FeatureItemUser? = null

    @SerializedName("adGroup")
    var adGroups: MutableList<AdInfo>? = null

    @SerializedName("featureGroups")
    var featureGroups: List<FeatureGroup>? = null

    @SerializedName("dividePointPop")
    var dividePointPop: DividePointPop? = null
}
