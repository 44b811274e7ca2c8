/*
 * Container view for a rendered creative ad. It reports an impression to BuriedUpload when
 * attached to a window and forwards clicks first to DefaultOnClickImpl, then to the listener.
 */
package com.garverix.component.ad.api.sdk.core.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.garverix.component.ad.api.sdk.core.DefaultOnClickImpl
import com.garverix.component.ad.api.sdk.utils.BuriedUpload

@SuppressLint("ViewConstructor")
class QZViewAdFrameLayout(
    context: Context,
    private val adImpl: QZViewAdImpl
) : FrameLayout(context) {

    init {
        // super is used because this class's own setOnClickListener does nothing. Outside calls
        // therefore cannot replace this click handler.
        super.setOnClickListener(
            object : DefaultOnClickImpl(
                getContext(), adImpl.ad, adImpl.downloadListener
            ) {

                override fun onClick(v: View) {
                    super.onClick(v)

                    adImpl.interactionListener?.onAdClick(v)
                }
            }
        )
    }

    /**
     * Runs on every attach, so removing and re-adding the view tracks another impression.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        BuriedUpload.track(adImpl.ad.trackModel, BuriedUpload.IMPRESSION)
        adImpl.interactionListener?.onAdShow(this)
    }

    override fun setOnClickListener(l: OnClickListener?) {
    }
}
