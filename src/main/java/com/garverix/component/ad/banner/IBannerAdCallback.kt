/*
 * Events a loader reports back to BannerAdHelper for one banner ad, plus the negative failure
 * codes passed to onFail.
 */
package com.garverix.component.ad.banner

public interface IBannerAdCallback {
    public companion object {
        public const val CODE_FAIL_INIT: Int = -3
        public const val CODE_FAIL_NOT_MATCH: Int = -2
        public const val CODE_FAIL_SDK_FAIL: Int = -5
        public const val CODE_FAIL_UNKNOW: Int = -6
    }

    /**
     * loader is nullable because BannerAdHelper calls onFail with null and CODE_FAIL_NOT_MATCH
     * when no loader claims the bean.
     */
    fun onFail(loader: IBannerAdLoader?, bean: BannerAdBean, code: Int, message: String?)

    fun onLoadSuccess(loader: IBannerAdLoader, bean: BannerAdBean)

    fun onShow(loader: IBannerAdLoader, bean: BannerAdBean)

    fun onClick(loader: IBannerAdLoader, bean: BannerAdBean)

    fun onSwitch(loader: IBannerAdLoader, bean: BannerAdBean)

    fun onClose(loader: IBannerAdLoader, bean: BannerAdBean)
}
