/*
 * Wraps one ApiEntity as a video ad. Each getVideoView call inflates a fresh copy of the vod video
 * layout, and the two setters just store their listeners in fields. getInteractionType reports a
 * fixed 0.
 */
package com.garverix.component.ad.api.sdk.core.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.garverix.component.ad.api.sdk.R
import com.garverix.component.ad.api.sdk.http.QZAppDownloadListener
import com.garverix.component.ad.api.sdk.module.ApiEntity

class QZVodVideoAdImpl(private val context: Context, private val bean: ApiEntity) :
    QZVodVideoAd {

    private var videoAdInteractionListener: QZVodVideoAd.VideoAdInteractionListener? = null
    private var appDownloadListener: QZAppDownloadListener? = null

    override fun setRewardAdInteractionListener(rewardAdInteractionListener: QZVodVideoAd.VideoAdInteractionListener?) {
        this.videoAdInteractionListener = rewardAdInteractionListener
    }

    override fun getVideoView(): View {
        // A null root means the returned view gets no layout params from a parent, so the caller
        // sets its own size when adding it to a container.
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.layout_garverix_ad_vod_video, null)


        return inflate
    }

    override fun setDownloadListener(listener: QZAppDownloadListener?) {
        appDownloadListener = listener
    }

    override fun getInteractionType(): Int {
        return 0
    }

}
