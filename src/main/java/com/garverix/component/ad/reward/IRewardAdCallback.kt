package com.garverix.component.ad.reward

/**
 * 激励视频广告回调接口。
 */
@Suppress("unused")
interface IRewardAdCallback {

    /**
     * Failure codes passed to onFail are negative. MultiRewardAdLoader and RewardAdHelper send -2
     * with a null loader when no loader holds the bean. RewardAdHelper.show also fails with -8,
     * which has no constant here, when a previous video has not finished.
     */
    companion object {

        /**
         * 未找到匹配的广告。
         */
        const val CODE_FAIL_NOT_MATCH = -2

        /**
         * 广告商初始化失败。
         */
        const val CODE_FAIL_INIT = -3

        /**
         * SDK接口返回失败。
         */
        const val CODE_FAIL_SDK_FAIL = -5

        /**
         * 未知错误。
         */
        const val CODE_FAIL_UNKNOW = -6

        /**
         * 视频出错。
         */
        const val CODE_FAIL_VIDEO_ERROR = -7
    }

    /**
     * 广告加载失败回调。
     *
     * @param loader  广告加载器，可能为 null。
     * @param bean    广告对象，即调用 [IRewardAdLoader.load] 方法的第二个参数值。
     * @param code    错误码，必定返回。
     * @param message 错误信息，可能为 null 或者空字符串。
     */
    fun onFail(loader: IRewardAdLoader?, bean: RewardAdBean, code: Int, message: String?)

    /**
     * 广告加载成功回调。
     *
     * @param loader  广告加载器。
     * @param bean    广告对象，即调用 [IRewardAdLoader.load] 方法的第二个参数值。
     */
    fun onLoadSuccess(loader: IRewardAdLoader, bean: RewardAdBean)

    /**
     * 广告展示时回调。
     *
     * @param loader  广告加载器。
     * @param bean    广告对象，即调用 [IRewardAdLoader.load] 方法的第二个参数值。
     */
    fun onShow(loader: IRewardAdLoader, bean: RewardAdBean)

    /**
     * 广告点击时回调。
     *
     * @param loader  广告加载器。
     * @param bean    广告对象，即调用 [IRewardAdLoader.load] 方法的第二个参数值。
     */
    fun onClick(loader: IRewardAdLoader, bean: RewardAdBean)

    /**
     * 广告关闭时回调。
     *
     * @param loader  广告加载器。
     * @param bean    广告对象，即调用 [IRewardAdLoader.load] 方法的第二个参数值。
     */
    fun onClose(loader: IRewardAdLoader, bean: RewardAdBean)

    /**
     * 播放完成时候的回调方法。
     *
     * @param loader  广告加载器。
     * @param bean    广告对象，即调用 [IRewardAdLoader.load] 方法的第二个参数值。
     */
    fun onPlayCompletion(loader: IRewardAdLoader, bean: RewardAdBean)

    /**
     * 视频被跳过的时候回调。
     *
     * @param loader  广告加载器。
     * @param bean    广告对象，即调用 [IRewardAdLoader.load] 方法的第二个参数值。
     */
    fun onSkip(loader: IRewardAdLoader, bean: RewardAdBean)

}
