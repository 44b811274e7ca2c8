/*
 * Forwards every Callback event to a wrapped callback and does nothing when that callback is null.
 * Subclasses can override one event and still pass the rest through. An override that also wants
 * the wrapped callback to receive the event must call super.
 */
package com.garverix.component.ad.banner

open public class CallbackWrapper(private val callback: Callback?) : Callback() {

    override fun onOnceFail(bean: BannerAdBean,code: Int, message: String?) {
        callback?.onOnceFail(bean,code, message)
    }

    override fun onFail(bean: BannerAdBean,code: Int, message: String?) {
        callback?.onFail(bean,code, message)
    }

    override fun onLoadSuccess(bean: BannerAdBean) {
        callback?.onLoadSuccess(bean)
    }

    override fun onShow(bean: BannerAdBean) {
        callback?.onShow(bean)
    }

    override fun onClick(bean: BannerAdBean) {
        callback?.onClick(bean)
    }

    override fun onSwitch(bean: BannerAdBean) {
        callback?.onSwitch(bean)
    }

    override fun onClose(bean: BannerAdBean) {
        callback?.onClose(bean)
    }

}
