package com.garverix.component.ad.reward

import android.app.Activity

/**
 * 激励视频广告加载器定义，所有的 SDK 均需要实现此接口。
 *
 * 可使用 ServiceLoader 加载此接口申明的实现，然后调用它的 [load] 方法进行广告请求。
 * 当然也可以直接调用该接口或者实现类的方法进行广告请求。
 */
interface IRewardAdLoader {

    /**
     * Identifies the loader. Multi-loaders return their own class name, not the name of the
     * delegate that served the bean.
     */
    val name: String

    /**
     * 是否匹配指定广告位。
     *
     * @param bean 指定广告位。
     */
    fun isHold(bean: RewardAdBean): Boolean

    /**
     * 加载广告。
     *
     * @param activity  页面对象。
     * @param bean      代表一个广告相关信息的广告对象。
     * @param callback  广告回调，参见 [IRewardAdCallback]。
     */
    fun load(activity: Activity, bean: RewardAdBean, callback: IRewardAdCallback)
}
