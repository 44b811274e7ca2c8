/*
 * Events a splash ad loader reports, each with the loader involved; that loader may be null, as in
 * MultiAdLoader's failure when no loader matches.
 */
package com.garverix.component.ad.splash

interface ISplashAdCallback {

    companion object {
        /**
         * Negative failure codes passed as onFail's code argument.
         */
        const val CODE_FAIL_UNKNOW = -6
        const val CODE_FAIL_SDK_FAIL = -5
        const val CODE_FAIL_TIME_OUT = -4
        const val CODE_FAIL_INIT = -3
        const val CODE_FAIL_NOT_MATCH = -2
        const val CODE_FAIL_REQUEST_SERVER = -1
    }

    fun onFail(loader: ISplashAdLoader?, bean: SplashAdBean, code: Int, mes: String?)

    fun onLoadSuccess(loader: ISplashAdLoader?, bean: SplashAdBean)

    fun onShow(loader: ISplashAdLoader?, bean: SplashAdBean)

    fun onAdClick(loader: ISplashAdLoader?, bean: SplashAdBean)

    fun onSkipClick(loader: ISplashAdLoader?, bean: SplashAdBean)

}
