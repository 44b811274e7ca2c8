/*
 * Shows view ads in a container through one IViewAdLoader and caches a ViewAdStatus per bean, so
 * repeated show calls reuse a pending or shown ad instead of loading it again. show0 wires loader
 * events into the caller's Callback and walks the bean's fallBackAdvert chain on failure. The
 * shared status suppresses events once it is closed. newHelper builds a helper over every
 * IViewAdLoader that ServiceLoader finds.
 */
package com.garverix.component.ad.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.garverix.component.ad.view.ViewAdStatus.Companion.STATUS_CLOSED
import com.garverix.component.ad.view.ViewAdStatus.Companion.STATUS_FAIL
import com.garverix.component.ad.view.ViewAdStatus.Companion.STATUS_SHOWING
import me.quarevan.android.spi.ServiceLoader
import java.util.WeakHashMap

class ViewAdHelper(private val loader: IViewAdLoader) {

    /**
     * The cache is weakly keyed, but each status references its bean, so entries are kept until
     * destroy clears them.
     */
    private val cache: MutableMap<ViewAdBean, ViewAdStatus> = WeakHashMap()

    /**
     * 显示广告
     *
     *`param` context 上下文
     *`param` group 容器
     */
    fun show(context: Context, group: ViewGroup, ad: ViewAdBean, callback: Callback?): ViewAdStatus {
        var status = cache[ad]
        // Only a missing or failed status starts a new load. A loading, showing or closed status
        // is returned as it is.
        if (status == null || status.status == STATUS_FAIL) {
            status = ViewAdStatus(ad)
            cache[ad] = status
        } else {
            if (status.status == STATUS_SHOWING) {
                // A View can have only one parent, so the rendered view is detached from its old
                // container before it joins the new group. Without this, addView would throw.
                status.view?.let {
                    (it.parent as ViewGroup?)?.removeView(it)
                    group.addView(it)
                }
            }
            return status
        }

        // A fresh status is INIT, so markLoad moves it to LOADING. Later show calls for the same
        // bean then return early instead of loading twice.
        status.markLoad()
        show0(context, group, ad, status, callback)
        return status
    }

    /**
     * 显示广告
     *
     *`param` context 上下文
     *`param` group 容器
     *`param` ad 广告数据类
     *`param` status 广告状态类
     *`param` callback 广告回调函数
     */
    private fun show0(context: Context, group: ViewGroup, ad: ViewAdBean, status: ViewAdStatus,
            callback: Callback?) {
        val chainCallback: IViewAdCallback = object : IViewAdCallback {
            override fun onFail(loader: IViewAdLoader?, bean: ViewAdBean, code: Int, message: String?) {
                // onOnceFail fires for every failed attempt, while onFail fires only after the
                // last fallback fails. Example: ad A with fallback B fails. The caller gets
                // onOnceFail(A), then B is loaded with A's width and height. If B has no fallback
                // and also fails, onOnceFail(B) and onFail(B) follow.
                callback?.onOnceFail(bean, code, message)
                ad.fallBackAdvert?.let {
                    it.width = bean.width
                    it.height = bean.height
                    show0(context, group, it, status, callback)
                } ?: run {
                    // Clearing the view sets the status to STATUS_FAIL, so the next show for this
                    // bean creates a new status and loads again.
                    status.view = null
                    callback?.onFail(bean, code, message)
                }
            }

            override fun onLoadSuccess(loader: IViewAdLoader, bean: ViewAdBean) {
                callback?.onLoadSuccess(bean)
            }

            override fun onRenderSuccess(loader: IViewAdLoader, bean: ViewAdBean, view: View) {
                // Events that arrive after markClosed are dropped, so a late render does not add a
                // view once the status is closed.
                if (status.status == STATUS_CLOSED) {
                    return
                }
                status.view = view
                group.addView(view)
                callback?.onRenderSuccess(bean, view)
            }

            override fun onShow(loader: IViewAdLoader, bean: ViewAdBean, view: View) {
                if (status.status == STATUS_CLOSED) {
                    return
                }
                callback?.onShow(bean, view)
            }

            override fun onClick(loader: IViewAdLoader, bean: ViewAdBean, view: View) {
                if (status.status == STATUS_CLOSED) {
                    return
                }
                callback?.onClick(bean, view)
            }

            override fun onClose(loader: IViewAdLoader, bean: ViewAdBean, view: View?) {
                if (status.status == STATUS_CLOSED) {
                    return
                }
                // A loader may report a null view on close, in which case the rendered view is
                // passed instead.
                callback?.onClose(bean, view ?: status.view)
            }
        }
        // A bean that no loader holds is treated like a load failure, so its fallback is still
        // tried.
        if (!loader.isHold(ad)) {
            chainCallback.onFail(loader, ad, IViewAdCallback.CODE_FAIL_NOT_MATCH, "没有匹配的广告商")
            return
        }
        loader.load(context, group, ad, chainCallback)
    }

    /**
     * 移除广告
     *
     *`param` context 上下文
     *`param` group 容器
     */
    fun remove(context: Context, group: ViewGroup) {
        loader.remove(context, group)
    }

    /**
     * 销毁助手
     *
     *`param` context 上下文，推荐使用`Application`
     */
    fun destroy(context: Context) {
        cache.clear()
        loader.destroy(context)
    }

    companion object {

        /**
         * 创建一个广告助手
         *
         *`return` 广告助手
         */
        @JvmStatic
        fun newHelper(): ViewAdHelper {
            return ViewAdHelper(
                MultiViewAdLoader(ServiceLoader.load(IViewAdLoader::class.java).list()))
        }

    }

}
