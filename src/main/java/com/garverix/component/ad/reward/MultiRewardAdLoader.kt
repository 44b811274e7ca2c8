/*
 * Routes a reward-ad request to the first loader in list order whose isHold accepts the bean. If
 * none does, even with an empty list, the callback gets CODE_FAIL_NOT_MATCH with a null loader.
 * Both public methods go through the protected isHold.
 */
package com.garverix.component.ad.reward

import android.app.Activity

open class MultiRewardAdLoader(private val list: List<IRewardAdLoader>) : IRewardAdLoader {

    override val name: String
        get() = "MultiRewardAdLoader"

    override fun isHold(bean: RewardAdBean): Boolean {
        for (loader in list) {
            if (isHold(loader, bean)) {
                return true
            }
        }
        return false
    }

    override fun load(activity: Activity, bean: RewardAdBean, callback: IRewardAdCallback) {
        for (loader in list) {
            if (isHold(loader, bean)) {
                loader.load(activity, bean, callback)
                return
            }
        }
        callback.onFail(null, bean, IRewardAdCallback.CODE_FAIL_NOT_MATCH, "没有匹配的广告商")
    }

    protected open fun isHold(loader: IRewardAdLoader, bean: RewardAdBean) = loader.isHold(bean)
}
