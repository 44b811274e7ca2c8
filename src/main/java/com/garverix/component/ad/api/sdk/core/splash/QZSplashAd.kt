/*
 * Declares the contract for a splash view. Callers get the view, attach interaction and download
 * listeners, can read an interaction type, and can turn off the built-in countdown text.
 */
package com.garverix.component.ad.api.sdk.core.splash

import android.view.View

import com.garverix.component.ad.api.sdk.http.QZAppDownloadListener

interface QZSplashAd {
    fun getSplashView(): View

    fun setSplashInteractionListener(listener: AdInteractionListener?)

    fun setDownloadListener(listener: QZAppDownloadListener?)

    fun setNotAllowSdkCountdown()

    fun getInteractionType(): Int

    interface AdInteractionListener {

        fun onAdClicked(view: View?, type: Int)
        fun onAdShow(view: View?, type: Int)
        fun onAdSkip()
        fun onAdTimeOver()
    }
}
