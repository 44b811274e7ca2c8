/*
 * Defines the contract for a creative ad shown as a View. The caller sets the interaction and
 * download listeners, then calls render. render reports its outcome and the later show, click and
 * close events through ViewAdInteractionListener.
 */
package com.garverix.component.ad.api.sdk.core.view

import android.view.View
import com.garverix.component.ad.api.sdk.http.QZAppDownloadListener

interface QZViewAd {
    /**
     * 创意广告渲染
     */
    fun render()

    /**
     * 广告效果交互监听
     */
    fun setViewAdInteractionListener(listener: ViewAdInteractionListener?)

    /**
     * 设置下载监听
     */
    fun setDownloadListener(listener: QZAppDownloadListener?)

    /**
     * 广告交互类型
     */
    fun getInteractionType(): Int

    /**
     * The View passed to onRenderSuccess is the one to insert; onAdShow and onAdClick pass the
     * view that was shown or clicked.
     */
    interface ViewAdInteractionListener {
        /**
         * 创意广告渲染成功回调
         */
        fun onRenderSuccess(data: View)

        /**
         * 创意广告渲染失败回调
         */
        fun onRenderFail()

        /**
         * 广告显示曝光回调
         */
        fun onAdShow(data: View)

        /**
         * 广告点击回调
         */
        fun onAdClick(data: View)

        /**
         * 广告关闭回调
         */
        fun onAdClose()
    }
}
