/*
 * Receiver for splash ad events whose methods all do nothing, so subclasses override only the
 * events they need.
 */
package com.garverix.component.ad.splash

open class Callback {

    open fun onAdClick(bean: SplashAdBean) {}

    open fun onFail(bean: SplashAdBean, code: Int, message: String?) {}

    open fun onLoadSuccess(bean: SplashAdBean) {}

    open fun onShow(bean: SplashAdBean) {}

    open fun onSkipClick(bean: SplashAdBean) {}
}
