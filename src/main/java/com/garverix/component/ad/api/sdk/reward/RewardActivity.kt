/*
 * Shows a full-screen rewarded video ad for an ApiEntity passed in the launching Intent under
 * "bean", and reports its lifecycle to QZRewardVideoAdImpl.globalRewardAdInteractionListener.
 * onCreate fills the title, rating, icon and cover views, wires the player callbacks, then starts
 * playback together with a one-second Timer. Each tick counts down from 20; below zero, the tick
 * reveals the close button and reports the reward. Video completion swaps the bottom bar for the
 * center panel and shows close, while taps on the ad areas either download an APK through
 * DownloadManager or open the landing page in GarveRixWebViewActivity. On API 26 with a
 * translucent or floating theme, reflection clears the orientation in the activity info and later
 * orientation requests are dropped.
 */
package com.garverix.component.ad.api.sdk.reward

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garverix.component.ad.api.sdk.R
import com.garverix.component.ad.api.sdk.core.reward.QZRewardVideoAdImpl
import com.garverix.component.ad.api.sdk.http.DownloadManager
import com.garverix.component.ad.api.sdk.module.ApiEntity
import com.garverix.component.ad.api.sdk.webview.GarveRixWebViewActivity
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.layout_garverix_reward.*
import tv.danmaku.ijk.media.player.pragma.DebugLog

/**
 * Lifecycle callbacks drive the listener: the first onResume reports onAdShow, onPause and later
 * resumes pause and restart the player until completion, and onDestroy cancels the countdown.
 */
class RewardActivity : AppCompatActivity() {

    companion object {
        /**
         * Built once when the companion is initialized, so every instance in the process shares
         * the same six values; each is 5000 plus a random part below 5000, truncated, giving
         * 5000..9999.
         */
        val ints = arrayListOf(
            (5000 + Math.random() * 5000).toInt(),
            (5000 + Math.random() * 5000).toInt(),
            (5000 + Math.random() * 5000).toInt(),
            (5000 + Math.random() * 5000).toInt(),
            (5000 + Math.random() * 5000).toInt(),
            (5000 + Math.random() * 5000).toInt()
        )
    }

    private var bean: ApiEntity? = null
    /**
     * Decremented before display, so the first tick at time 0 shows 19 and the 21st tick, about 20
     * seconds later, takes it to -1 and ends the countdown.
     */
    private var second = 20;
    /**
     * Once cancelled, at countdown end or in onDestroy, a Timer cannot schedule again, so the
     * countdown runs at most once per instance.
     */
    private val timer = Timer()
    /**
     * Created by initTimer; it must be assigned before onCreate schedules it, because reading an
     * unassigned lateinit property throws.
     */
    private lateinit var task: TimerTask
    /**
     * Tells the first onResume, which reports onAdShow, apart from later resumes, which restart
     * playback.
     */
    private var firstShow = false
    /**
     * Set on video completion; keeps onResume from restarting a finished video.
     */
    private var isComplet = false

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The reset happens before super.onCreate, so the activity info already carries the new
        // orientation when the base class starts up. If the reflective check fails, it yields
        // false and the reset is skipped.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            //8.0 透明主题下请求屏幕方向会崩溃，将 screenOrientation 重置为未指定
            fixOrientation()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_garverix_reward)
        // Null when the extra is absent; the run branch at the end then hides the countdown and
        // shows close, so the screen can still be dismissed.
        bean = intent.getParcelableExtra("bean")
        // Builds the task before any path below can schedule it.
        initTimer()
        bean?.let {
            DebugLog.i("bean", it.toString())
            this.bean = it
            initClick()
            bottom_title.text = it.title
            // The index is a random number in [0,1) times 5, truncated, so it falls in 0..4; for
            // example 0.93 × 5 = 4.65 picks ints[4]. The center score below draws its own index
            // the same way.
            bottom_score.text = "(${ints[(Math.random() * (1 * (ints.size - 1))).toInt()]}个评分)"
            it.advertIcon?.let {
                Glide.with(this)
                    .asDrawable()
                    .apply(RequestOptions.centerInsideTransform())
                    .load(it)
                    .into(bottom_icon)
            }
            // Only the first image is used, as the cover shown before video frames appear; a null
            // or empty list leaves the cover as laid out.
            it.imageLists?.let {
                if (it.size > 0) {
                    Glide.with(this)
                        .asDrawable()
                        .apply(RequestOptions.centerCropTransform())
                        .load(it.get(0))
                        .into(cover)
                }
            }
            // The center views are reached through safe calls, so a layout without them skips
            // these steps.
            center_title?.text = it.title
            center_score?.text =
                "(${ints[(Math.random() * (1 * (ints.size - 1))).toInt()]})"
            // The URL is named so that it can refer to center_icon, which also serves as Glide's
            // context.
            it.advertIcon?.let { url ->
                center_icon?.let {
                    Glide.with(it)
                        .asDrawable()
                        .apply(RequestOptions.centerInsideTransform())
                        .load(url)
                        .into(it)
                }
            }
            // With no videoUrl, no player callback is attached and neither playback nor the
            // countdown starts.
            it.videoUrl?.let { url ->
                DebugLog.i("url", url)
                video.onPreparedListener = {
                    DebugLog.i("prepared", it.toString())
                }
                video.onBufferingUpdateListener = { mp, percent ->
                    DebugLog.i("buffering", percent.toString())
                }

                // Only info code 3 acts, hiding the cover; every other code is just logged. The
                // lambda returns true for all codes.
                video.onInfoListener = { mp, what, extra ->
                    DebugLog.i("info", "$what  $extra")
                    when (what) {
                        3 -> {
                            cover?.visibility = View.GONE
                        }
                    }
                    true
                }
                // Completion marks isComplet, tells the listener, and swaps the bottom bar and
                // countdown for the center panel and close button. The reward callback comes only
                // from the countdown, not from here.
                video.onCompletionListener = {
                    DebugLog.i("completion", it.toString())
                    isComplet = true
                    QZRewardVideoAdImpl.globalRewardAdInteractionListener?.onVideoComplete()
                    bottom_area.visibility = View.GONE
                    time.visibility = View.GONE
                    center_area.visibility = View.VISIBLE
                    close.visibility = View.VISIBLE
                }
                // Errors are logged and reported to the listener; the visible controls are left as
                // they are.
                video.onErrorListener = { _, what, extra ->
                    DebugLog.i("error", "$what $extra")
                    QZRewardVideoAdImpl.globalRewardAdInteractionListener?.onVideoError()
                    true
                }
                DebugLog.i("video", video.toString())
                // Playback and the countdown start together, and only when the view exposes a
                // player; a delay of 0 makes the first tick immediate.
                video.player?.let {
                    DebugLog.i("player", it.toString())
                    it.setVideoURI(url)
                    it.start()
                    timer.schedule(task, 0, 1000)
                }
            }
        } ?: run {
            // Null bean: no content is loaded, and the close button is shown at once.
            time.visibility = View.GONE
            close.visibility = View.VISIBLE
            initClick()
        }
    }

    private fun initTimer() {
        // run executes on the Timer's background thread, so every view change is posted to the UI
        // thread through time.post.
        task = object : TimerTask() {
            override fun run() {
                second--
                if (second < 0) {
                    time.post {
                        time.visibility = View.GONE
                        close.visibility = View.VISIBLE
                    }
                    // Invoked directly on the timer thread, not posted, with true, 1 and
                    // "success".
                    QZRewardVideoAdImpl.globalRewardAdInteractionListener?.onRewardVerify(
                        true,
                        1,
                        "success"
                    )
                    // Cancelling inside the task lets the current tick finish but stops all later
                    // ones; the cancel in onDestroy then has no further effect.
                    timer.cancel()
                } else {
                    time.post {
                        time.text = second.toString()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume follows onCreate, where playback was already started, so it only
        // reports onAdShow.
        if (!firstShow) {
            firstShow = true
            QZRewardVideoAdImpl.globalRewardAdInteractionListener?.onAdShow()
        } else {
            if (!isComplet) {
                video.player?.start()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Only the player is paused; the countdown task keeps ticking on its Timer.
        video.player?.pause()
    }

    override fun onDestroy() {
        // Stops further ticks, so no posts or reward callbacks are scheduled after the activity is
        // torn down.
        timer.cancel()
        super.onDestroy()
    }

    @SuppressLint("NewApi")
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // On API 26 with a translucent or floating theme, every request is dropped and the
        // orientation stays as fixOrientation left it; elsewhere the call passes through.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            return
        }

        super.setRequestedOrientation(requestedOrientation)
    }

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi", "SoonBlockedPrivateApi")
    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            // Reads the hidden Window styleable index array, resolves it against this activity's
            // theme, and hands the TypedArray to the static hidden
            // ActivityInfo.isTranslucentOrFloating. The receiver is null because that method is
            // static. Any exception leaves the result false.
            val styleableRClass: Class<*> = Class.forName("com.android.internal.R\$styleable")
            val windowField: Field = styleableRClass.getField("Window")
            val styleableWindow: IntArray = windowField.get(null) as IntArray
            val typedArray: TypedArray = obtainStyledAttributes(styleableWindow)
            val method: Method = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating", TypedArray::class.java
            )
            method.isAccessible = true
            isTranslucentOrFloating = method.invoke(null, typedArray) as Boolean
            typedArray.recycle()
            method.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isTranslucentOrFloating
    }

    private fun fixOrientation(): Boolean {
        try {
            // Writes straight into the private mActivityInfo held by the base Activity; returns
            // false if the field is missing or cannot be read.
            val field: Field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val activityInfo: ActivityInfo = field.get(this) as ActivityInfo
            activityInfo.screenOrientation = -1
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    private fun initClick() {
        // Reports onAdClose, then finishes the activity.
        close.setOnClickListener {
            QZRewardVideoAdImpl.globalRewardAdInteractionListener?.onAdClose()
            finish()
        }
        // This handler, and the three below it, share one routing rule. With downloadType 2, the
        // APK is downloaded. With any other type, or no downloadModel, ldp opens in
        // GarveRixWebViewActivity. Every tap reports onAdVideoBarClick first.
        all.setOnClickListener {
            QZRewardVideoAdImpl.globalRewardAdInteractionListener?.onAdVideoBarClick()
            // Inner blocks read bean again; they see the same field, so the outer entity's
            // downloadModel decides the branch.
            bean?.let { entity ->
                //下载，或打开Webview
                entity.downloadModel?.let {
                    if (it.downloadType == 2) {
                        bean?.let {
                            it.downloadModel?.let {
                                // Name examples: "Game" becomes "Game.apk", "Game.apk" is kept,
                                // and a null appName becomes "text.apk". The name, URL, package
                                // name and the shared download listener go to the DownloadManager
                                // singleton.
                                val appName = it.appName?.let { name ->
                                    if (name.endsWith(".apk")) name else "$name.apk"
                                } ?: "text.apk"
                                DownloadManager.getInstance(this).downloadApk(
                                    this, it.downloadUrl, appName,
                                    it.packageName,
                                    QZRewardVideoAdImpl.globalAppDownloadListener
                                )
                            }
                        }
                    } else {
                        bean?.let {
                            val intent = Intent(this, GarveRixWebViewActivity::class.java)
                            intent.putExtra("url", it.ldp)
                            startActivity(intent)
                        }
                    }
                } ?: run {
                    bean?.let {
                        val intent = Intent(this, GarveRixWebViewActivity::class.java)
                        intent.putExtra("url", it.ldp)
                        startActivity(intent)
                    }
                }
            }
        }
        // Same routing as the handler above, for the bottom bar shown during playback.
        bottom_area.setOnClickListener {
            QZRewardVideoAdImpl.globalRewardAdInteractionListener?.onAdVideoBarClick()
            bean?.let { entity ->
                //下载，或打开Webview
                entity.downloadModel?.let {
                    if (it.downloadType == 2) {
                        bean?.let {
                            it.downloadModel?.let {
                                val appName = it.appName?.let { name ->
                                    if (name.endsWith(".apk")) name else "$name.apk"
                                } ?: "text.apk"
                                DownloadManager.getInstance(this).downloadApk(
                                    this, it.downloadUrl, appName,
                                    it.packageName,
                                    QZRewardVideoAdImpl.globalAppDownloadListener
                                )
                            }
                        }
                    } else {
                        bean?.let {
                            val intent = Intent(this, GarveRixWebViewActivity::class.java)
                            intent.putExtra("url", it.ldp)
                            startActivity(intent)
                        }
                    }
                } ?: run {
                    bean?.let {
                        val intent = Intent(this, GarveRixWebViewActivity::class.java)
                        intent.putExtra("url", it.ldp)
                        startActivity(intent)
                    }
                }
            }
        }
        // Same routing, for the center panel shown after completion.
        center_area.setOnClickListener {
            QZRewardVideoAdImpl.globalRewardAdInteractionListener?.onAdVideoBarClick()
            bean?.let { entity ->
                //下载，或打开Webview
                entity.downloadModel?.let {
                    if (it.downloadType == 2) {
                        bean?.let {
                            it.downloadModel?.let {
                                val appName = it.appName?.let { name ->
                                    if (name.endsWith(".apk")) name else "$name.apk"
                                } ?: "text.apk"
                                DownloadManager.getInstance(this).downloadApk(
                                    this, it.downloadUrl, appName,
                                    it.packageName,
                                    QZRewardVideoAdImpl.globalAppDownloadListener
                                )
                            }
                        }
                    } else {
                        bean?.let {
                            val intent = Intent(this, GarveRixWebViewActivity::class.java)
                            intent.putExtra("url", it.ldp)
                            startActivity(intent)
                        }
                    }
                } ?: run {
                    bean?.let {
                        val intent = Intent(this, GarveRixWebViewActivity::class.java)
                        intent.putExtra("url", it.ldp)
                        startActivity(intent)
                    }
                }
            }
        }
        // Same routing, for the cover image; once info code 3 sets it to GONE, it no longer
        // receives taps.
        cover.setOnClickListener {
            QZRewardVideoAdImpl.globalRewardAdInteractionListener?.onAdVideoBarClick()
            bean?.let { entity ->
                //下载，或打开Webview
                entity.downloadModel?.let {
                    if (it.downloadType == 2) {
                        bean?.let {
                            it.downloadModel?.let {
                                val appName = it.appName?.let { name ->
                                    if (name.endsWith(".apk")) name else "$name.apk"
                                } ?: "text.apk"
                                DownloadManager.getInstance(this).downloadApk(
                                    this, it.downloadUrl, appName,
                                    it.packageName,
                                    QZRewardVideoAdImpl.globalAppDownloadListener
                                )
                            }
                        }
                    } else {
                        bean?.let {
                            val intent = Intent(this, GarveRixWebViewActivity::class.java)
                            intent.putExtra("url", it.ldp)
                            startActivity(intent)
                        }
                    }
                } ?: run {
                    bean?.let {
                        val intent = Intent(this, GarveRixWebViewActivity::class.java)
                        intent.putExtra("url", it.ldp)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * The report-then-route sequence of the four handlers, as a method not tied to any view.
     */
    private fun click() {
        QZRewardVideoAdImpl.globalRewardAdInteractionListener?.onAdVideoBarClick()
        bean?.let { entity ->
            //下载，或打开Webview
            entity.downloadModel?.let {
                if (it.downloadType == 2) {
                    bean?.let {
                        it.downloadModel?.let {
                            val appName = it.appName?.let { name ->
                                if (name.endsWith(".apk")) name else "$name.apk"
                            } ?: "text.apk"
                            DownloadManager.getInstance(this).downloadApk(
                                this, it.downloadUrl, appName,
                                it.packageName,
                                QZRewardVideoAdImpl.globalAppDownloadListener
                            )
                        }
                    }
                } else {
                    bean?.let {
                        val intent = Intent(this, GarveRixWebViewActivity::class.java)
                        intent.putExtra("url", it.ldp)
                        startActivity(intent)
                    }
                }
            } ?: run {
                bean?.let {
                    val intent = Intent(this, GarveRixWebViewActivity::class.java)
                    intent.putExtra("url", it.ldp)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * The landing-page branch on its own: passes ldp as the "url" extra and reports nothing; does
     * nothing when bean is null.
     */
    private fun openBrowser() {
        bean?.let {
            val intent = Intent(this, GarveRixWebViewActivity::class.java)
            intent.putExtra("url", it.ldp)
            startActivity(intent)
        }
    }

    /**
     * The download branch on its own, without checking downloadType or reporting a click; it uses
     * the same .apk naming rule.
     */
    private fun download() {
        bean?.let {
            it.downloadModel?.let {
                val appName = it.appName?.let { name ->
                    if (name.endsWith(".apk")) name else "$name.apk"
                } ?: "text.apk"
                DownloadManager.getInstance(this).downloadApk(
                    this, it.downloadUrl, appName,
                    it.packageName,
                    QZRewardVideoAdImpl.globalAppDownloadListener
                )
            }
        }
    }

    /**
     * The back key does nothing, so the close button is the only way out. It appears at
     * countdown end, on video completion, or when playback cannot start.
     */
    override fun onBackPressed() {
        //禁止返回
    }
}
