/*
 * Defines the reward video ad contract: callers set the interaction and download listeners, then
 * call showRewardVideoAd. RewardAdInteractionListener receives show, click, completion, reward,
 * skip, error and close events.
 */
package com.garverix.component.ad.api.sdk.core.reward

import android.app.Activity

import com.garverix.component.ad.api.sdk.http.QZAppDownloadListener

/**
 * 激励视频广告
 */
interface QZRewardVideoAd {

    fun getInteractionType(): Int

    fun getMediaExtraInfo(): Map<String, Any>

    fun setRewardAdInteractionListener(rewardAdInteractionListener: RewardAdInteractionListener?)

    fun setDownloadListener(downloadListener: QZAppDownloadListener?)

    fun setShowDownLoadBar(showDownloadProgress: Boolean)

    fun showRewardVideoAd(activity: Activity)

    interface RewardAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onVideoError()
        // code defaults to 0 when callers omit it.
        fun onRewardVerify(verify: Boolean, code: Int = 0, mes: String?)
        fun onSkippedVideo()
    }
}
