/*
 * Renders one ApiEntity as a creative ad. render asks the factory chain whether it can show the ad
 * and, if so, puts the factory's view inside a QZViewAdFrameLayout sized from AdParam. The frame
 * reads the internal listener fields and ad when a click or attach happens, so listeners set after
 * render still receive those events.
 */
package com.garverix.component.ad.api.sdk.core.view

import android.content.Context
import android.view.ViewGroup
import com.garverix.component.ad.api.sdk.core.app.AdParam
import com.garverix.component.ad.api.sdk.http.QZAppDownloadListener
import com.garverix.component.ad.api.sdk.module.ApiEntity
import com.garverix.component.ad.view.BigImageViewAdFactory
import com.garverix.component.ad.view.IViewAdFactory
import com.garverix.component.ad.view.MultiViewAdFactory
import java.util.LinkedList

/**
 * 创意广告业务实现
 */
class QZViewAdImpl(
    private val context: Context,
    internal val param: AdParam,
    internal val ad: ApiEntity
) : QZViewAd {

    internal var interactionListener: QZViewAd.ViewAdInteractionListener? = null

    internal var downloadListener: QZAppDownloadListener? = null

    private var factory: IViewAdFactory

    /**
     * The chain holds only BigImageViewAdFactory, so isHold succeeds only for ads that factory
     * accepts.
     */
    init {
        val list = LinkedList<IViewAdFactory>()
        list.add(BigImageViewAdFactory())
        factory = MultiViewAdFactory(list)

    }


    override fun setViewAdInteractionListener(listener: QZViewAd.ViewAdInteractionListener?) {
        interactionListener = listener
    }

    override fun setDownloadListener(listener: QZAppDownloadListener?) {
        this.downloadListener = listener
    }

    override fun render() {
        val info = QZInfo(ad)
        // An unsupported ad ends with onRenderFail and creates no view.
        if (!factory.isHold(info)) {
            interactionListener?.onRenderFail()
            return
        }

        val frameLayout = QZViewAdFrameLayout(context, this)
        // The frame is passed as parent so the factory can inflate against it before the child is
        // added at full size.
        val adView = factory.getView(frameLayout, info)
        frameLayout.addView(
            adView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        val imgWidth = param.imgWidth
        val imgHeight = param.imgHeight
        // Null sizes fall back to MATCH_PARENT width and WRAP_CONTENT height; imgWidth 600 with
        // imgHeight null gives 600 by WRAP_CONTENT.
        frameLayout.layoutParams = ViewGroup.LayoutParams(
            imgWidth ?: ViewGroup.LayoutParams.MATCH_PARENT,
            imgHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT
        )

        interactionListener?.onRenderSuccess(frameLayout)

    }

    override fun getInteractionType(): Int {
        return ad.interactType
    }
}
