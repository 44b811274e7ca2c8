/*
 * Drives one splash ad from loading to dismissal. show() checks that the loader can serve the ad,
 * arms a 5-second timeout on the main looper and asks MultiAdLoader to load the ad into the
 * container. A successful load cancels that timeout and starts a one-second countdown. Each tick
 * reports rounded seconds to the loader, and once 5000 ms have been counted the countdown runs the
 * timeout path, which then reports a skip instead of a failure. The volatile finish flag is shared
 * by every path and silences ad events once set. After an ad click, activity lifecycle callbacks
 * pause and resume the countdown.
 */
package com.garverix.component.ad.splash

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.FrameLayout
import me.quarevan.android.spi.ServiceLoader

class SplashAdHelper(private val loader: MultiAdLoader) {

    private lateinit var container: FrameLayout

    private lateinit var ad: SplashAdBean

    private lateinit var handler: Handler

    private var callback: Callback? = null

    private var lifecycleRegistered = false

    @Volatile
    private var finish: Boolean = false

    private lateinit var timeoutRunnable: Runnable

    private lateinit var countdownRunnable: Runnable

    /**
     * Elapsed-realtime stamp of the last tick or resume, used to measure how long the next tick
     * actually waited.
     */
    private var countdownPostTime = 0L

    /**
     * Milliseconds counted so far; time between a pause and the last tick is never added.
     */
    private var countDownWaitTime = 0L

    private lateinit var activity: Activity


    /**
     * 展示开屏广告
     * @param ad        当前使用的开屏广告
     * @param container 展示开屏广告的 layout
     * @param callback  请求广告的回调
     */
    fun show(
        activity: Activity,
        ad: SplashAdBean,
        container: FrameLayout,
        callback: Callback?
    ) {
        if (!loader.isHold(ad)) {
            callback?.onFail(ad, ISplashAdCallback.CODE_FAIL_NOT_MATCH, "没有匹配的开屏广告商")
            return
        }
        this.activity = activity
        this.container = container
        this.ad = ad
        this.callback = callback

        timeoutRunnable = Runnable {
            finish = true

            loader.finish(this.activity, ad)

            // The countdown runnable is only created after a successful load, so its presence
            // means the ad was already counting down and the end is reported as a skip.
            if (!::countdownRunnable.isInitialized) {
                // 没有启动倒计时
                callback?.onFail(ad, ISplashAdCallback.CODE_FAIL_TIME_OUT, "加载广告超时")
            } else {
                // 已经启动倒计时
                callback?.onSkipClick(ad)
            }
        }

        handler = Handler(Looper.getMainLooper())
        // The load must succeed within the same 5000 ms budget, or the caller gets
        // CODE_FAIL_TIME_OUT.
        handler.postDelayed(timeoutRunnable, COUNT_DOWN_TIME)

        loader.load(activity, ad, container, AdCallback())
    }

    // 开启倒计时
    private fun startCountdown() {
        if (finish)
            return

        countdownRunnable = Runnable {
            val now = SystemClock.elapsedRealtime()
            countDownWaitTime += now - countdownPostTime
            // 四舍五入 倒计时秒数
            val second = Math.rint((COUNT_DOWN_TIME - countDownWaitTime) / 1000.0).toInt()
            loader.countdown(second)

            if (countDownWaitTime < COUNT_DOWN_TIME) {
                countdownPostTime = now
                handler.postDelayed(countdownRunnable, 1000)
            } else {
                timeoutRunnable.run()
            }
        }

        countdownPostTime = SystemClock.elapsedRealtime()
        // Running the first tick at once adds about 0 ms and reports 5 seconds straight away.
        countdownRunnable.run()
    }

    // 暂停倒计时
    private fun pauseCountdown() {
        if (finish)
            return

        loader.pause(activity, ad)

        // The partial second since the last tick is dropped, not added to countDownWaitTime.
        handler.removeCallbacks(countdownRunnable)
    }

    // 继续倒计时
    private fun resumeCountdown() {
        if (finish)
            return

        loader.resume(activity, ad)

        val now = SystemClock.elapsedRealtime()
        countdownPostTime = now
        // Realigns to whole seconds: with 2003 ms counted, the delay is 2997 % 1000 = 997, so the
        // next tick brings the total to about 3000.
        handler.postDelayed(countdownRunnable, (COUNT_DOWN_TIME - countDownWaitTime) % 1000)
    }

    // 取消倒计时
    private fun cancelCountdown() {
        if (finish)
            return

        finish = true

        handler.removeCallbacks(countdownRunnable)
    }

    inner class AdCallback : ISplashAdCallback {
        override fun onFail(loader: ISplashAdLoader?, bean: SplashAdBean, code: Int, mes: String?) {
            if (finish)
                return

            finish = true
            // A load failure ends the flow, so the pending timeout must not report a second
            // failure.
            handler.removeCallbacks(timeoutRunnable)
            callback?.onFail(bean, code, mes)
        }

        override fun onLoadSuccess(loader: ISplashAdLoader?, bean: SplashAdBean) {
            if (finish)
                return

            callback?.onLoadSuccess(bean)
            handler.removeCallbacks(timeoutRunnable)
            startCountdown()
        }

        override fun onShow(loader: ISplashAdLoader?, bean: SplashAdBean) {
            if (finish)
                return

            callback?.onShow(bean)
        }

        override fun onAdClick(loader: ISplashAdLoader?, bean: SplashAdBean) {
            if (finish)
                return

            callback?.onAdClick(bean)

            // Registered at most once per helper; the listener removes itself when this activity
            // is destroyed.
            if (!lifecycleRegistered) {
                lifecycleRegistered = true
                activity.application.registerActivityLifecycleCallbacks(Lifecycle())
            }
        }

        override fun onSkipClick(loader: ISplashAdLoader?, bean: SplashAdBean) {
            if (finish)
                return

            cancelCountdown()
            callback?.onSkipClick(bean)
        }
    }

    inner class Lifecycle : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            if (activity == this@SplashAdHelper.activity) {
                pauseCountdown()
            }
        }

        override fun onActivityResumed(activity: Activity) {
            if (activity == this@SplashAdHelper.activity) {
                resumeCountdown()
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity == this@SplashAdHelper.activity) {
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

    }

    companion object {
        @JvmStatic
        fun newHelper(): SplashAdHelper {
            // The loader wraps every ISplashAdLoader implementation that the service loader lists.
            val list = ServiceLoader.load(ISplashAdLoader::class.java).list()

            val loader = MultiAdLoader(list)

            return SplashAdHelper(loader)
        }

        const val COUNT_DOWN_TIME = 5000L
    }
}
