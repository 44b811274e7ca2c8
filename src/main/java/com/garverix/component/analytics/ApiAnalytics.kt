/*
 * Backend that uploads only events whose bundle carries KEY_EVENT_ID, on the io executor, tagged
 * with the bizId from init and the latest user id. It ignores user properties.
 */
package com.garverix.component.analytics

import android.content.Context
import android.os.Bundle
import com.garverix.utils.ExecutorUtils

class ApiAnalytics : Analytics() {

    private var bizId: String? = null
    private var userId: String? = null

    override fun init(context: Context, bizId: String) {
        this.bizId = bizId
    }

    override fun setUserId(id: String) {
        this.userId = id
    }

    override fun event(event: String, bundle: Bundle?) {
        if(bundle == null) return
        val eventId = bundle[KEY_EVENT_ID] ?: return
        // For example, bizId "shop" and eventId 42 give the key "a_shop_42".
        ExecutorUtils.io().execute(UploadRunnable("a_${bizId}_$eventId",userId))
    }

    override fun setUserProperty(name: String, property: String) {}

}
