/*
 * Sends tracking URLs as fire-and-forget GET requests through ApiHttpHelper.apiService,
 * subscribing once per URL. Errors are only printed, and nothing is sent when the service, model
 * or URL list is null.
 */
package com.garverix.component.ad.api.sdk.utils

import com.garverix.component.ad.api.sdk.http.ApiHttpHelper
import com.garverix.component.ad.api.sdk.module.TrackModelBean
import com.garverix.component.ad.api.sdk.module.track.TrackEventBean

object BuriedUpload {
  val IMPRESSION = "impression"
  val CLICK = "click"
  fun track(trackModel: TrackModelBean?, trackEvent: String) {
    if (trackModel == null) return
    // Chooses the click or impression URL list by plain string equality with the constants, so any
    // other event string sends nothing.
    if (trackEvent == CLICK) {
      trackModel.click?.trackingUrls?.forEach {
        ApiHttpHelper.apiService?.anyGetRequest(it)?.subscribe({}, { it.printStackTrace() }, {})
      }
    } else if (trackEvent == IMPRESSION) {
      trackModel.impression?.trackingUrls?.forEach {
        ApiHttpHelper.apiService?.anyGetRequest(it)?.subscribe({}, { it.printStackTrace() }, {})
      }
    }
  }

  fun trackEvent(trackEvent: TrackEventBean?) {
    // Only trackingUrls are sent; progressList is not read here.
    trackEvent?.trackingUrls?.forEach {
      ApiHttpHelper.apiService?.anyGetRequest(it)?.subscribe({}, { it.printStackTrace() }, {})
    }
  }

  fun upload(urls: List<String>?) {
    urls?.forEach {
      ApiHttpHelper.apiService?.anyGetRequest(it)?.subscribe({}, { it.printStackTrace() }, {})
    }
  }
}
