/*
 * Forwards every reward-ad event to an optional inner Callback and does nothing when it is null.
 * Subclasses override single events, add their own handling and call super to keep the inner
 * callback informed, as OnPlayedCallback does with onClose and onPlayCompletion.
 */
package com.garverix.component.ad.reward

@Suppress("unused")
open class CallbackWrapper(private val callback: Callback?) : Callback() {

    override fun onOnceFail(bean: RewardAdBean, code: Int, message: String?) {
        callback?.onOnceFail(bean, code, message)
    }

    override fun onFail(bean: RewardAdBean, code: Int, message: String?) {
        callback?.onFail(bean, code, message)
    }

    override fun onLoadSuccess(bean: RewardAdBean) {
        callback?.onLoadSuccess(bean)
    }

    override fun onShow(bean: RewardAdBean) {
        callback?.onShow(bean)
    }

    override fun onClick(bean: RewardAdBean) {
        callback?.onClick(bean)
    }

    override fun onClose(bean: RewardAdBean) {
        callback?.onClose(bean)
    }

    override fun onPlayCompletion(bean: RewardAdBean) {
        callback?.onPlayCompletion(bean)
    }

    override fun onSkip(bean: RewardAdBean) {
        callback?.onSkip(bean)
    }
}
