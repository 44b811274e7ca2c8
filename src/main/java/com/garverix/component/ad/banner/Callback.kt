/*
 * Receives banner events from BannerAdHelper. Every method is an empty default, so subclasses
 * override only what they need. onOnceFail fires for each failed ad in a fallback chain, and
 * onFail fires only once the chain is exhausted.
 */
package com.garverix.component.ad.banner

abstract public class Callback {
   open  fun onOnceFail(bean: BannerAdBean,code: Int, message: String?) {

    }
    open  fun onFail(bean: BannerAdBean,code: Int, message: String?) {

    }

    open  fun onLoadSuccess(bean: BannerAdBean) {

    }

    open  fun onShow(bean: BannerAdBean) {

    }

    open  fun onClick(bean: BannerAdBean) {

    }

    open  fun onSwitch(bean: BannerAdBean) {

    }

    open  fun onClose(bean: BannerAdBean) {

    }
}
