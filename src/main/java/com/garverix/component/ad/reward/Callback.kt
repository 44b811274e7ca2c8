package com.garverix.component.ad.reward

/**
 * 激励视频广告回调的默认实现，便于使用。
 */
@Suppress("unused")
open class Callback {

    /**
     * 广告加载失败回调。
     *
     * @param bean    广告对象。
     * @param code    错误码，必定返回。
     * @param message 错误信息，可能为 null 或者空字符串。
     */
    open fun onFail(bean: RewardAdBean, code: Int, message: String?) {}

    /**
     * 一次加载失败回调，每发生一次加载失败，都会收到该回调，包括兜底广告的加载失败。
     *
     * 只有在没有可用的兜底广告时，才会在本回调之后收到 [onFail] 回调。
     *
     * @param bean    广告对象。
     * @param code    错误码，必定返回。
     * @param message 错误信息，可能为 null 或者空字符串。
     */
    open fun onOnceFail(bean: RewardAdBean, code: Int, message: String?) {}

    /**
     * 广告加载成功回调。
     *
     * @param bean    广告对象。
     */
    open fun onLoadSuccess(bean: RewardAdBean) {}

    /**
     * 广告展示时回调。
     *
     * @param bean    广告对象。
     */
    open fun onShow(bean: RewardAdBean) {}

    /**
     * 广告点击时回调。
     *
     * @param bean    广告对象。
     */
    open fun onClick(bean: RewardAdBean) {}

    /**
     * 广告关闭时回调。
     *
     * @param bean    广告对象。
     */
    open fun onClose(bean: RewardAdBean) {}

    /**
     * 播放完成时候的回调方法。
     *
     * @param bean 广告对象。
     */
    open fun onPlayCompletion(bean: RewardAdBean) {}

    /**
     * 视频被跳过的时候回调。
     *
     * @param bean 广告对象。
     */
    open fun onSkip(bean: RewardAdBean) {}
}
