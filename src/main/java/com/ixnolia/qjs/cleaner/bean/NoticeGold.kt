/*
 * Gson model that maps the JSON gold field onto coinNum, which defaults to 0.
 */
package com.ixnolia.qjs.cleaner.bean

import com.google.gson.annotations.SerializedName

class NoticeGold {
    @SerializedName("gold")
    var coinNum: Int = 0
}
