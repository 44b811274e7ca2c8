package com.garverix.component.ad.api.sdk.core.video

import android.view.View
import com.garverix.component.ad.api.sdk.http.QZAppDownloadListener

/**
 * Contract for a loaded video ad: the caller takes its view, sets listeners and reads the
 * interaction type.
 */
interface QZVodVideoAd {
    /**
     * Gets the video View.
     */
    fun getVideoView(): View

    /**
     * Interaction type of the ad
     */
    fun getInteractionType(): Int

    /**
     * Set up the rewarded video interaction listener
     */
    fun setRewardAdInteractionListener(rewardAdInteractionListener: VideoAdInteractionListener?)

    /**
     * Set the download listener
     */
    fun setDownloadListener(listener: QZAppDownloadListener?)

    /**
     * Lifecycle callbacks for a video ad: show, bar click, close, playback error and completion.
     */
    interface VideoAdInteractionListener {

        fun onAdShow()

        fun onAdVideoBarClick()

        fun onAdClose()

        fun onVideoError()

        fun onVideoComplete()
    }
}
