/*
 * Runs one splash-screen ad step. onCreate starts a 5-second timeout, requests ad data through
 * HttpUtils and posts either outcome to the main thread. The finish flag drops any result that
 * arrives after the timeout. A failure takes the same countDown path as the timeout. A success
 * cancels the timeout and hands the ad to SplashAdHelper, which counts down if display fails or
 * the user skips.
 */
package com.garverix.component.ad.splash

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.garverix.component.splash.SplashContext
import com.garverix.component.splash.SplashDelegate
import com.garverix.utils.ExecutorUtils

/**
 * 启动页 业务
 */
open class AdSplashDelegate : SplashDelegate {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set only by timeoutRunnable; once true, onLoadSuccess and onLoadFail return without acting.
     */
    @Volatile
    private var finish = false

    private lateinit var timeoutRunnable: Runnable

    override fun onCreate(context: SplashContext): Boolean {
        //超时
        timeoutRunnable = object : Runnable {
            override fun run() {
                finish = true
                context.countDown(this@AdSplashDelegate)
            }
        }
        // After 5000 ms with no load result, the step is ended through countDown.
        handler.postDelayed(timeoutRunnable, 5000)
        val callback = object : com.garverix.callback.Callback<SplashAdBean> {
            override fun onFail(code: Int, message: String?, throwable: Throwable?) {
                ExecutorUtils.main()
                    .execute(object : Runnable {
                        override fun run() {
                            this@AdSplashDelegate.onLoadFail(code, message, throwable)
                        }
                    })

            }

            override fun onSuccess(t: SplashAdBean) {
                ExecutorUtils.main()
                    .execute(object : Runnable {
                        override fun run() {
                            this@AdSplashDelegate.onLoadSuccess(context, t)
                        }
                    })
            }

        }
        HttpUtils.loadFromServer(callback)
        return true
    }

    protected open fun onLoadSuccess(context: SplashContext, ad: SplashAdBean) {
        if (finish) {
            return
        }
        handler.removeCallbacks(timeoutRunnable)
        val helper = SplashAdHelper.newHelper()
        val activity = context.activity
        // Events reach the subclass-supplied callback first, and a display failure or a skip also
        // ends this step.
        helper.show(activity, ad, context.contentGroup as android.widget.FrameLayout, object : CallbackWrapper(callback) {
            override fun onFail(bean: SplashAdBean, code: Int, message: String?) {
                super.onFail(bean, code, message)
                context.countDown(this@AdSplashDelegate)
            }

            override fun onSkipClick(bean: SplashAdBean) {
                super.onSkipClick(bean)
                context.countDown(this@AdSplashDelegate)
            }
        })
    }

    protected open fun onLoadFail(
        code: Int,
        message: String?,
        throwable: Throwable?,
    ) {
        if (finish) {
            return
        }
        handler.removeCallbacks(timeoutRunnable)
        // Runs the timeout body directly, so a failed load sets finish and calls countDown exactly
        // as a timeout would.
        timeoutRunnable.run()
    }

    /**
     * Null unless a subclass overrides it, in which case CallbackWrapper forwards nothing.
     */
    protected open val callback: Callback?
        get() = null

    override fun getHomeIntent(
        context: SplashContext,
        homeIntent: Intent?,
    ): Intent? {
        return homeIntent
    }
}
