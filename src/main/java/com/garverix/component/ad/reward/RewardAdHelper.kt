/*
 * Plays reward ads one at a time through a loader and walks the fallback chain on failure. show
 * sets playing and rejects calls while it is set. show0 adapts the loader's IRewardAdCallback
 * events to the simpler Callback and drops the loader argument. defaultHelper shares one lazily
 * built helper over every IRewardAdLoader that ServiceLoader finds.
 */
package com.garverix.component.ad.reward

import android.app.Activity
import android.os.Handler
import android.os.Looper

import kotlin.ReplaceWith

import me.quarevan.android.spi.ServiceLoader

class RewardAdHelper(private val loader: IRewardAdLoader) {

    /**
     * Covers the whole fallback chain; it is cleared only by a final failure or by onClose.
     */
    private var playing = false
    /**
     * Main-looper handler, so each fallback load starts on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 是否允许播放。
     */
    fun canPlay(): Boolean {
        return !playing
    }

    /**
     * 播放广告。
     *
     * @param activity 上下文参数。
     * @param bean     广告信息。
     * @param callback 回调。
     */
    fun show(activity: Activity, bean: RewardAdBean, callback: Callback?) {
        if (playing) {
            callback?.onFail(bean, -8, "当前尚有激励视频没有播放结束")
            return
        }
        playing = true
        show0(activity, bean, callback)
    }

    private fun show0(activity: Activity, bean: RewardAdBean, callback: Callback?) {
        val com = object : IRewardAdCallback {
            override fun onLoadSuccess(loader: IRewardAdLoader, bean: RewardAdBean) {
                callback?.onLoadSuccess(bean)
            }

            override fun onFail(
                loader: IRewardAdLoader?,
                bean: RewardAdBean,
                code: Int,
                message: String?,
            ) {
                callback?.onOnceFail(bean, code, message)
                // Example: A fails and its fallback B has fallBackTime 500. The callback gets
                // onOnceFail(A), and B loads 500 ms later. If B then fails with no fallback,
                // onOnceFail(B) and onFail(B) follow and playing clears.
                if (bean.fallBackAdvert != null) {
                    handler.postDelayed(Runnable {
                        show0(activity, bean.fallBackAdvert!!, callback)
                    }, bean.fallBackTime)
                } else {
                    callback?.onFail(bean, code, message)
                    playing = false
                }
            }

            override fun onShow(loader: IRewardAdLoader, bean: RewardAdBean) {
                callback?.onShow(bean)
            }

            override fun onClick(loader: IRewardAdLoader, bean: RewardAdBean) {
                callback?.onClick(bean)
            }

            override fun onClose(loader: IRewardAdLoader, bean: RewardAdBean) {
                callback?.onClose(bean)
                playing = false
            }

            override fun onPlayCompletion(loader: IRewardAdLoader, bean: RewardAdBean) {
                callback?.onPlayCompletion(bean)
            }

            override fun onSkip(loader: IRewardAdLoader, bean: RewardAdBean) {
                callback?.onSkip(bean)
            }
        }
        // An unmatched bean takes the same onFail path, so its fallback is still tried.
        if (!loader.isHold(bean)) {
            com.onFail(null, bean, IRewardAdCallback.CODE_FAIL_NOT_MATCH, "没有匹配的广告商")
            return
        }
        loader.load(activity, bean, com)
    }

    companion object {

        /**
         * 除非清楚使用注意事项，或者自己管理一个单独的 [RewardAdHelper]，否则不建议调用本方法。因为如果不按照规则使用本方法的话，
         * 容易造成激励视频的播放冲突。因为每次调用了本方法都会创建一个新的 [RewardAdHelper]，如果不按照特殊的需求使用，
         * 则各自播放之间不会受到干预，可能会出现同时播放多个视频。
         */
        @Deprecated(
            message = "不建议使用，本方法每次都会创建一个新的 RewardAdHelper ，无法进行激励视频防抖处理。",
            replaceWith = ReplaceWith("defaultHelper()")
        )
        @JvmStatic
        fun newHelper() = defaultHelper()

        /**
         * The loader list is gathered once, on first access.
         */
        private val shared by lazy { RewardAdHelper(MultiRewardAdLoader(ServiceLoader.load(IRewardAdLoader::class.java).list())) }

        /**
         * One helper for all its callers, so its playing flag keeps videos from overlapping.
         */
        @JvmStatic
        fun defaultHelper() = shared
    }
}
