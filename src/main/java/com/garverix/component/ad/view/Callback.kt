/*
 * Open base listener with empty bodies, so a caller overrides only the events it needs. In
 * ViewAdHelper, onOnceFail fires for every failed attempt and onFail only when no fallback is
 * left.
 */
package com.garverix.component.ad.view

import android.view.View

open class Callback {

    open fun onOnceFail(ad: ViewAdBean, code: Int, message: String?) {

    }

    open fun onFail(ad: ViewAdBean, code: Int, message: String?) {

    }

    open fun onLoadSuccess(ad: ViewAdBean) {

    }

    open fun onRenderSuccess(ad: ViewAdBean, view: View) {

    }

    open fun onShow(ad: ViewAdBean, view: View) {

    }

    open fun onClick(ad: ViewAdBean, view: View) {

    }

    open fun onClose(ad: ViewAdBean, view: View?) {

    }

}
