/*
 * Initializes the Baidu ad SDK with an app id read through ProviderHelper, and tells callers
 * whether an ad entry belongs to this network. init uses double-checked locking on the volatile
 * initStatus, so concurrent callers run init0 at most once per attempt. A missing app id leaves
 * the status at 0, so a later call retries. An SDK exception stores -1, and every later call then
 * returns false.
 */
package com.garverix.component.ad.baidu

import android.content.Context
import android.text.TextUtils
import com.baidu.mobads.AdSettings
import com.baidu.mobads.AdView
import com.garverix.component.ad.bean.AdBean
import com.garverix.provider.ProviderHelper

public object BaiduAdHelper {

    // 0: not initialized, 1: initialized, -1: initialization failed
    @Volatile
    private var initStatus: Int = 0

    @JvmStatic
    var appId: String? = null
        private set

    @JvmStatic
    public fun getName(): String {
        return  "Baidu"
    }

    @JvmStatic
    public fun isHold(ad: AdBean): Boolean {
        // Only an adName of exactly "baidu_info" matches.
        return "baidu_info" == ad.adName
    }

    @JvmStatic
    public fun init(context: Context): Boolean {
        if (initStatus == 0) {
            synchronized(BaiduAdHelper::class.java) {
                if (initStatus == 0) {
                    initStatus = init0(context)
                }
            }
        }
        return initStatus == 1
    }

    private fun init0(context: Context): Int {
        var status: Int = 1
        // appId is assigned before the empty check, so after a failed attempt it can hold null or
        // empty.
        appId = ProviderHelper.first("baiduAppId")

        // without an app id the helper stays uninitialized so a later call can retry
        if (TextUtils.isEmpty(appId)) {
            return 0
        }

        try {
            AdSettings.setSupportHttps(true)
            AdView.setAppSid(context.applicationContext, appId)
        } catch (t: Throwable) {
            status = -1
        }

        return status
    }
}
