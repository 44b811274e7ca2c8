/*
 * Events an IViewAdLoader reports while loading one ViewAdBean. Each event carries the loader that
 * raised it, and ViewAdHelper adapts them to Callback.
 */
package com.garverix.component.ad.view

import android.view.View

interface IViewAdCallback {

    fun onFail(loader: IViewAdLoader?, bean: ViewAdBean, code: Int, message: String?)

    fun onLoadSuccess(loader: IViewAdLoader, bean: ViewAdBean)

    fun onShow(loader: IViewAdLoader, bean: ViewAdBean, view: View)

    fun onClick(loader: IViewAdLoader, bean: ViewAdBean, view: View)

    fun onClose(loader: IViewAdLoader, bean: ViewAdBean, view: View?)

    fun onRenderSuccess(loader: IViewAdLoader, bean: ViewAdBean, view: View)

    companion object {

        // These negative failure codes are passed to onFail. CODE_FAIL_NOT_MATCH is sent when no
        // loader's isHold accepts the bean.
        const val CODE_FAIL_NOT_MATCH = -2

        const val CODE_FAIL_INIT = -3

        const val CODE_FAIL_SDK_FAIL = -5

        const val CODE_FAIL_UNKNOW = -6

        const val CODE_FAIL_RENDER = -7

    }

}
