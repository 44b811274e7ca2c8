/*
 * Builds a splash view from one ApiEntity and carries out the action that entity specifies when
 * the view is tapped. getSplashView inflates the layout only on its first call, shows the
 * countdown text unless setNotAllowSdkCountdown ran earlier, inserts the image view, and records
 * an impression. A tap records a click, notifies the interaction listener, then hands off to
 * typeEvent. typeEvent opens a landing page, starts an APK download that relays its callbacks to
 * the download listener, or opens a deep link whose fallback re-enters typeEvent. Set the
 * interaction listener before getSplashView, because ViewFactory receives it only when the view is
 * built.
 */
package com.garverix.component.ad.api.sdk.core.splash

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.garverix.component.ad.api.sdk.R
import com.garverix.component.ad.api.sdk.http.DownloadManager
import com.garverix.component.ad.api.sdk.http.QZAppDownloadListener
import com.garverix.component.ad.api.sdk.module.ApiEntity
import com.garverix.component.ad.api.sdk.module.DeeplinkFallbackBean
import com.garverix.component.ad.api.sdk.module.DownloadModelBean
import com.garverix.component.ad.api.sdk.utils.BuriedUpload
import com.garverix.component.ad.api.sdk.utils.DeepLinkUtil
import com.garverix.component.ad.api.sdk.utils.logE
import com.garverix.component.ad.api.sdk.utils.logI
import com.garverix.component.ad.api.sdk.utils.ViewFactory
import com.garverix.component.ad.api.sdk.webview.GarveRixWebViewActivity

class QZSplashAdImpl(private val context: Context, private val bean: ApiEntity,
                              private var mCountDownTime: Long, ) : QZSplashAd{

    private var adinteractionListener: QZSplashAd.AdInteractionListener? = null
    private var container: ViewGroup? = null
    private var tvCountDown: TextView?= null
    /**
     * Read only while the view is first built; after that, setNotAllowSdkCountdown hides the
     * existing text directly.
     */
    private var canCountDown = true
    private var downloadListener: QZAppDownloadListener? = null

    override fun getSplashView(): View {
        if (null == container) {
            container = LayoutInflater.from(context).inflate(R.layout.layout_garverix_ad_splash_view, null) as ViewGroup
            tvCountDown = container?.findViewById(R.id.garverix_tv_count_down)
            // The countdown is in milliseconds and integer-divided, so 5000 shows 5 and 5999 also
            // shows 5.
            tvCountDown?.text = String.format(context.resources.getString(R.string.garverix_ad_splash_wait_time_format), mCountDownTime / 1000)
            if (canCountDown) {
                tvCountDown?.visibility= View.VISIBLE
            } else {
                tvCountDown?.visibility= View.GONE
            }
            container?.setOnClickListener { view ->
                if (null != container && (container?.childCount ?: 0) > 1) {
                    if (null != bean) BuriedUpload.track(bean.trackModel, BuriedUpload.CLICK)
                    adinteractionListener?.onAdClicked(view, 0)
                    typeEvent(bean.interactType, bean.ldp, bean.downloadModel,
                            this.downloadListener,
                            bean.deepLink, bean.deeplinkFallback
                    )
                    return@setOnClickListener
                } else {
                    "没有广告".logI()
                }

            }
            val bannerView = ViewFactory.createView(context, bean.imageLists, adinteractionListener)

            // Index 0 draws the image first, beneath the inflated children such as the countdown
            // text.
            container?.addView(bannerView, 0)

            if (null != bean) BuriedUpload.track(bean.trackModel, BuriedUpload.IMPRESSION)
        }
        // The block above assigns container on the first call, so the non-null assertion holds on
        // every later call.
        return container!!
    }

    override fun setSplashInteractionListener(listener: QZSplashAd.AdInteractionListener?) {
        this.adinteractionListener = listener
    }

    override fun setDownloadListener(listener: QZAppDownloadListener?) {
        this.downloadListener = listener
    }

    override fun setNotAllowSdkCountdown() {
        canCountDown = false
        if (tvCountDown != null) {
            tvCountDown?.visibility = View.GONE
        }
    }

    /**
     * Always returns 0, whatever bean.interactType holds.
     */
    override fun getInteractionType(): Int {
       return 0
    }

    private fun typeEvent(type: Int, ldp: String?, downloadModel: DownloadModelBean?, downloadListener: QZAppDownloadListener?,
                          deepLink: String?, deeplinkFallback: DeeplinkFallbackBean?) {

        // Any type other than 0, 1 or 2 does nothing.
        when (type) {
            // open the landing page
            0 -> GarveRixWebViewActivity.startActivity(context, ldp)
            // download the advertised app
            1 -> {
                if(null == downloadModel) {
                    "获取不到下载信息".logE()
                    return
                }
                var appName: String? = downloadModel.appName
                if (appName == null) {
                    // A missing app name falls back to this file name so the download still gets a
                    // name.
                    appName = "test.apk"
                }

                // The file name gets ".apk" appended when it lacks one: "Foo" becomes "Foo.apk",
                // while "Foo.apk" is left as is.
                DownloadManager.getInstance(context).downloadApk(
                        context,
                        downloadModel?.downloadUrl,
                        if (!appName.endsWith(".apk")) appName + ".apk" else appName,
                        downloadModel?.packageName,
                        object : QZAppDownloadListener {
                            override fun onDownloadStart() {
                                downloadListener?.onDownloadStart()
                            }

                            override fun onDownloadProgress(progress: Int) {
                                downloadListener?.onDownloadProgress(progress)
                            }

                            override fun onDownloadComplete() {
                                downloadListener?.onDownloadComplete()
                            }

                            override fun onDownloadFailure(reason: String?) {
                                downloadListener?.onDownloadFailure(reason)
                            }
                        }
                )
            }
            // open the deep link, falling back to the configured alternative
            2 -> DeepLinkUtil.open(context, deepLink,
                    Runnable {
                        deeplinkFallback?.let {
                            // The fallback passes fallbackUrl as both landing page and deep link
                            // and sets the download listener to null, so a fallback download
                            // reports no progress. Its own fallback is also null, which limits the
                            // chain to one extra step.
                            typeEvent(it.fallbackType, it.fallbackUrl, it.downloadModel, null
                                    , it.fallbackUrl, null)
                        }
                    })
        }
    }

}
