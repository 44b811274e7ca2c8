/*
 * Wraps one ApiEntity from the ad response as a reward video ad that can be shown. The setters
 * store per-ad listeners. showRewardVideoAd fills companion slots shared by every instance with
 * wrapper listeners and then starts RewardActivity. The interaction slot allows one showing at a
 * time: it is filled on show and emptied on close or video error. The wrappers forward each event
 * to this ad's own listener and add impression and click tracking.
 */
package com.garverix.component.ad.api.sdk.core.reward

import android.app.Activity
import android.content.Intent

import com.garverix.component.ad.api.sdk.http.QZAppDownloadListener
import com.garverix.component.ad.api.sdk.module.ApiEntity
import com.garverix.component.ad.api.sdk.reward.RewardActivity
import com.garverix.component.ad.api.sdk.utils.BuriedUpload

import java.util.LinkedHashMap

class QZRewardVideoAdImpl(private val bean: ApiEntity) : QZRewardVideoAd {

    private var rewardAdInteractionListener: QZRewardVideoAd.RewardAdInteractionListener? = null
    private var appDownloadListener: QZAppDownloadListener? = null
    private var showDownloadProgress: Boolean? = true

    /**
     * These slots are static, so they outlive any single ad object and hold the wrappers of the ad
     * currently being shown.
     */
    companion object {
        var globalAppDownloadListener: QZAppDownloadListener? = null
        var globalRewardAdInteractionListener: QZRewardVideoAd.RewardAdInteractionListener? = null
    }

    /**
     * Always 0, whatever the entity holds.
     */
    override fun getInteractionType(): Int {
        return 0
    }

    /**
     * Returns a new empty map on each call, so changes a caller makes to it are not kept.
     */
    override fun getMediaExtraInfo(): Map<String, Any> {
        return LinkedHashMap()
    }

    override fun setRewardAdInteractionListener(rewardAdInteractionListener: QZRewardVideoAd.RewardAdInteractionListener?) {
        this.rewardAdInteractionListener = rewardAdInteractionListener
    }

    override fun setDownloadListener(downloadListener: QZAppDownloadListener?) {
        this.appDownloadListener = downloadListener
    }

    override fun setShowDownLoadBar(showDownloadProgress: Boolean) {
        this.showDownloadProgress = showDownloadProgress
    }

    override fun showRewardVideoAd(activity: Activity) {
        // Another ad still holds the interaction slot, so this ad reports onVideoError to its own
        // listener and does not start.
        if (globalRewardAdInteractionListener != null) {
            rewardAdInteractionListener?.onVideoError()
            return
        }
        globalRewardAdInteractionListener = object : QZRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                // The impression is uploaded through BuriedUpload before the caller's listener
                // hears the event. Clicks are handled the same way.
                bean?.run {
                    BuriedUpload.track(bean.trackModel, BuriedUpload.IMPRESSION)
                }

                rewardAdInteractionListener?.onAdShow()
            }

            override fun onAdVideoBarClick() {
                bean?.run {
                    BuriedUpload.track(bean.trackModel, BuriedUpload.CLICK)
                }
                rewardAdInteractionListener?.onAdVideoBarClick()
            }

            override fun onAdClose() {
                rewardAdInteractionListener?.onAdClose()
                // Closing frees the slot, so the next showRewardVideoAd call can proceed.
                globalRewardAdInteractionListener = null
            }

            override fun onVideoComplete() {
                rewardAdInteractionListener?.onVideoComplete()
            }

            override fun onVideoError() {
                rewardAdInteractionListener?.onVideoError()
                globalRewardAdInteractionListener = null
            }

            override fun onRewardVerify(verify: Boolean, code: Int, mes: String?) {
                // Reward verification passes through unchanged, and this class adds no check of
                // its own.
                rewardAdInteractionListener?.onRewardVerify(verify, code, mes)
            }

            override fun onSkippedVideo() {
                rewardAdInteractionListener?.onSkippedVideo()
            }
        }
        // The download wrapper of this ad replaces any earlier ad's wrapper, so download events
        // reach this ad's listener until its download completes or fails. A wrapper clears the
        // slot only while it still holds it.
        globalAppDownloadListener = object : QZAppDownloadListener {
            override fun onDownloadStart() {
                appDownloadListener?.onDownloadStart()
            }

            override fun onDownloadProgress(progress: Int) {
                appDownloadListener?.onDownloadProgress(progress)
            }

            override fun onDownloadComplete() {
                appDownloadListener?.onDownloadComplete()
                if (globalAppDownloadListener === this) globalAppDownloadListener = null
            }

            override fun onDownloadFailure(reason: String?) {
                appDownloadListener?.onDownloadFailure(reason)
                if (globalAppDownloadListener === this) globalAppDownloadListener = null
            }
        }
        // The entity travels to RewardActivity as the "bean" extra, so ApiEntity must be a type
        // putExtra accepts, such as Serializable or Parcelable.
        val intent = Intent(activity, RewardActivity::class.java)
        intent.putExtra("bean", bean)
        activity.startActivity(intent)
    }
}
