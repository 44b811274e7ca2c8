/*
 * Combines several ad loaders behind one ISplashAdLoader. load picks the first list entry whose
 * isHold accepts the ad, remembers it and delegates to it, or reports CODE_FAIL_NOT_MATCH with a
 * null loader. Later lifecycle and countdown calls go only to the remembered loader and are
 * ignored until load has picked one.
 */
package com.garverix.component.ad.splash

import android.app.Activity
import android.widget.FrameLayout

open class MultiAdLoader(private val list: List<ISplashAdLoader>) : ISplashAdLoader {

    override val name: String
        get() = "MultiSplashAdLoader"

    /**
     * Set only when load finds a match, and checked with isInitialized before every delegated
     * call.
     */
    private lateinit var loader: ISplashAdLoader

    override fun isHold(ad: SplashAdBean): Boolean {
        list.forEach {
            if (isHold(it, ad)) {
                return true
            }
        }
        return false
    }

    /**
     * Override point for matching a single loader, used by both the public isHold and load.
     */
    protected open fun isHold(loader: ISplashAdLoader, bean: SplashAdBean): Boolean {
        return loader.isHold(bean)
    }

    override fun load(activity: Activity, ad: SplashAdBean, group: FrameLayout, callback: ISplashAdCallback) {
        for (i in list) {
            if (isHold(i, ad)) {
                //匹配到相关广告
                this.loader = i
                loader.load(activity, ad, group, callback)
                return
            }
        }

        callback.onFail(null, ad, ISplashAdCallback.CODE_FAIL_NOT_MATCH, "没有匹配的广告商")
    }

    override fun resume(activity: Activity, ad: SplashAdBean) {

        if (this::loader.isInitialized) {
            loader.resume(activity, ad)
        }
    }

    override fun pause(activity: Activity, ad: SplashAdBean) {
        if (this::loader.isInitialized) {
            loader.pause(activity, ad)
        }
    }

    override fun countdown(num: Int) {
        if (this::loader.isInitialized) {
            loader.countdown(num)
        }
    }

    override fun finish(activity: Activity, ad: SplashAdBean) {
        if (this::loader.isInitialized) {
            loader.finish(activity, ad)
        }
    }
}
