/*
 * Decorator that forwards every Callback event to the wrapped instance and does nothing when that
 * instance is null. A subclass can override single events to add behaviour and call super to keep
 * the forwarding.
 */
package com.garverix.component.ad.view

import android.view.View

open class CallbackWrapper(private val callback: Callback?) : Callback() {

    override fun onOnceFail(ad: ViewAdBean, code: Int, message: String?) {
        callback?.onOnceFail(ad, code, message)
    }

    override fun onFail(ad: ViewAdBean, code: Int, message: String?) {
        callback?.onFail(ad, code, message)
    }

    override fun onLoadSuccess(ad: ViewAdBean) {
        callback?.onLoadSuccess(ad)
    }

    override fun onRenderSuccess(ad: ViewAdBean, view: View) {
        callback?.onRenderSuccess(ad, view)
    }

    override fun onShow(ad: ViewAdBean, view: View) {
        callback?.onShow(ad, view)
    }

    override fun onClick(ad: ViewAdBean, view: View) {
        callback?.onClick(ad, view)
    }

    override fun onClose(ad: ViewAdBean, view: View?) {
        callback?.onClose(ad, view)
    }
}
