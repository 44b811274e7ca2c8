/*
 * Shows a banner ad through one loader and walks a chain of fallback ads when a load fails.
 * newHelper wraps every IBannerAdLoader found by ServiceLoader in a MultiBannerAdLoader. show
 * wraps the caller's Callback in an IBannerAdCallback that forwards events. On each failure it
 * reports onOnceFail, then either recurses with fallBackAdvert or reports the final onFail.
 */
package com.garverix.component.ad.banner

import android.app.Activity
import android.view.ViewGroup
import me.quarevan.android.spi.ServiceLoader

public class BannerAdHelper(private val loader: IBannerAdLoader) {

    public fun show(activity: Activity, group: ViewGroup, bean: BannerAdBean, callback: Callback?) {

        val chainCallback = object : IBannerAdCallback {
            // Example: ad A fails and has fallback B, then B fails with no fallback. The callback
            // receives onOnceFail(A), then onOnceFail(B), then onFail(B).
            override fun onFail(loader: IBannerAdLoader?, bean: BannerAdBean, code: Int, message: String?) {
                callback?.onOnceFail(bean,code, message)
                if (bean.fallBackAdvert != null) {      //次广告
                    show(activity, group, bean.fallBackAdvert!!, callback)
                } else {    //最后的广告
                    callback?.onFail(bean,code, message)
                }
            }

            override fun onLoadSuccess(loader: IBannerAdLoader, bean: BannerAdBean) {
                callback?.onLoadSuccess(bean)
            }

            override fun onShow(loader: IBannerAdLoader, bean: BannerAdBean) {
                callback?.onShow(bean)
            }

            override fun onClick(loader: IBannerAdLoader, bean: BannerAdBean) {
                callback?.onClick(bean)
            }

            override fun onSwitch(loader: IBannerAdLoader, bean: BannerAdBean) {
                callback?.onSwitch(bean)
            }

            override fun onClose(loader: IBannerAdLoader, bean: BannerAdBean) {
                callback?.onClose(bean)
            }
        }

        if (loader.isHold(bean)) {
            loader.load(activity, group, bean, chainCallback)
        } else {
            // When no loader claims the bean, the failure takes the same chain path, so the
            // fallback is still tried.
            chainCallback.onFail(null, bean, IBannerAdCallback.CODE_FAIL_NOT_MATCH, "没有匹配的广告商")
        }
    }


    /**
     * remove and destroy go straight to the loader, whichever bean in the chain was shown.
     */
    fun remove(activity: Activity, group: ViewGroup) {
        loader.remove(activity, group)
    }

    fun destroy(activity: Activity) {
        loader.destroy(activity)
    }

    public companion object {
        @JvmStatic
        public fun newHelper(): BannerAdHelper {
            var loaders: List<IBannerAdLoader> = ServiceLoader.load(IBannerAdLoader::class.java).list()
            val loader = MultiBannerAdLoader(loaders)
            return BannerAdHelper(loader)
        }
    }
}
