/*
 * Passes every splash ad event on to a wrapped Callback, or drops it when that is null; subclasses
 * override a method and call super to add handling while still forwarding.
 */
package com.garverix.component.ad.splash

open class CallbackWrapper(private val callback: Callback?) : Callback() {
    override fun onFail(bean: SplashAdBean, code: Int, message: String?) {
        this.callback?.onFail(bean, code, message)
    }

    override fun onLoadSuccess(bean: SplashAdBean) {
        this.callback?.onLoadSuccess(bean)
    }

    override fun onShow(bean: SplashAdBean) {
        this.callback?.onShow(bean)
    }

    override fun onAdClick(bean: SplashAdBean) {
        this.callback?.onAdClick(bean)
    }

    override fun onSkipClick(bean: SplashAdBean) {
        this.callback?.onSkipClick(bean)
    }
}
