/*
 * Reports on close whether the video played to the end: played turns true on play completion, and
 * onPlayed runs before the inner callback's onClose.
 */
package com.garverix.component.ad.reward

/**
 * 广告关闭时会回调 [onPlayed] 方法，可通过 [played] 判断是否播放完成。
 *
 */
abstract class OnPlayedCallback : CallbackWrapper {

    /**
     * 是否播放完成。
     *
     */
    var played = false
        private set

    constructor() : super(null)
    constructor(callback: Callback?) : super(callback)

    override fun onClose(bean: RewardAdBean) {
        onPlayed(bean)
        super.onClose(bean)
    }

    override fun onPlayCompletion(bean: RewardAdBean) {
        played = true
        super.onPlayCompletion(bean)
    }

    protected abstract fun onPlayed(bean: RewardAdBean)
}
