/*
 * Adapts an ApiEntity to IViewAdInfo by reading its title, image list and video URL.
 */
package com.garverix.component.ad.api.sdk.core.view

import android.text.TextUtils
import android.view.View
import com.garverix.component.ad.api.sdk.module.ApiEntity
import com.garverix.component.ad.view.IViewAdInfo

class QZInfo(private val ad: ApiEntity) : IViewAdInfo {

    override fun getTitle(): String? {
        return ad.title
    }

    override fun getImages(): List<String>? {
        return ad.imageLists
    }

    override fun getAdType(): Int {
        // With no video URL the type follows the image count: 1 image gives 3, 3 or more give 2,
        // and 0 or 2 give 0. Any video URL gives 6, and a null image list throws when there is no
        // video.
        if (TextUtils.isEmpty(ad.videoUrl)) {
            return if (ad.imageLists!!.size == 1) {
                3
            } else if (ad.imageLists!!.size >= 3) {
                2
            } else {
                0
            }
        }
        return 6
    }

    fun getVideoUrl(): String? {
        return ad.videoUrl
    }

    override fun getAdView(): View? {
        return null
    }

}
