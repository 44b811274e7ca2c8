/*
 * Shows recent apps for a power-saving pass, running a countdown before it hands off to a finish
 * screen. onResume checks usage-access permission. Once it is granted, startScan runs
 * ScanRecentAppListTask, whose callbacks post messages through ProcessHandler to the main thread.
 * The begin message shows a progress animation, and the delayed finish message calls updateUI,
 * which fills the adapter or jumps straight to the result page. Item clicks rebuild selectAppLists
 * and enable or disable the button. Pressing it runs startSaving(true), whose countdown ends in
 * startSaving(false), which opens HandleFinishActivity and finishes this activity.
 */
package com.ixnolia.qjs.cleaner.power

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.garverix.component.sdk.core.AbsBaseActivity
import com.ixnolia.qjs.cleaner.R
import com.ixnolia.qjs.cleaner.bean.AppInfo
import com.ixnolia.qjs.cleaner.clean.callback.IScanCallback
import com.ixnolia.qjs.cleaner.cooling.HandleFinishActivity
import com.ixnolia.qjs.cleaner.speed.task.ScanRecentAppListTask
import com.ixnolia.qjs.cleaner.view.BackDialog
import com.ixnolia.qjs.cleaner.view.PermissionToast

import kotlinx.android.synthetic.main.activity_power_saving.*

import java.lang.ref.WeakReference

class PowerSavingActivity : AbsBaseActivity() {

    /**
     * Last scan result, assigned in updateUI.
     */
    private var recentAppLists: List<AppInfo>? = null
    /**
     * Shared selection: created in initView, filled with every scanned app by updateUI, narrowed
     * to items with isSelect by the item click listener, and passed to startSaving.
     */
    private var selectAppLists: ArrayList<AppInfo>? = null
    var recentAppAdapter: SavingAdapter? = null
    var handler: Handler? = null
    /**
     * Instance values so ProcessHandler can match msg.what through its activity reference.
     */
    val MSG_SCAN_INSTALL_BEGIN = 0x5001
    val MSG_SCAN_INSTALL_POS  = 0x5002
    val MSG_SCAN_INSTALL_FINISH = 0x5003
    /**
     * Non-null once a scan has started; onResume uses this so returning to the screen does not
     * start a second scan.
     */
    var task: ScanRecentAppListTask<PowerSavingActivity>? = null
    private var savingAnimator: ValueAnimator? = null
    /**
     * Used both as the delay before the finish message is handled and as the countdown duration.
     */
    private val delayMillis: Long = 4000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_power_saving)
        titleView.setTitle(R.string.power_saving_title)
        titleView.backImageView.setImageResource(R.drawable.icon_back)
        titleView.titleTextView.setTextColor(Color.WHITE)
        titleView.backImageView.setOnClickListener {
            showDialog()
        }
        // Synthetic view references only resolve after setContentView, so initView must come after
        // it.
        initView()
    }

    private fun initView() {
        selectAppLists = ArrayList();
        // Stays disabled until updateUI or a selection with at least one app enables it.
        startSaving.isEnabled = false
        recentAppRecyclerView.layoutManager = LinearLayoutManager(this)
        // Created here, before onResume can call startScan, because the scan callbacks post
        // through this handler.
        handler = ProcessHandler(this);
        startSaving.setOnClickListener {
            // Disabled right away so a second tap cannot start another countdown.
            startSaving.isEnabled = false
            startSaving(true, selectAppLists)
        }

        open_usage_record.setOnClickListener {
            // After the user returns from the settings screen, onResume checks the permission
            // again.
            requestAppUsagePermission(this)
            PermissionToast.show()
        }
    }

    private fun requestAppUsagePermission(context: Context) {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // If no settings screen handles the intent, the error is only printed and the user
            // stays here.
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        val isPermission = checkPermission()
        if (!isPermission) {
            checkUsageRecordLayout.visibility = View.VISIBLE
            usage_record_top.setImageResource(R.drawable.power_usage_record)
            usage_record_text1.text = getString(R.string.power_usage_record_tips)
        } else {
            checkUsageRecordLayout.visibility = View.GONE
            // Runs on every resume, but a scan only starts while no task exists.
            if (task == null) startScan()
        }


    }

    override fun onBackPressed() {
        showDialog()
    }

    override fun onDestroy() {
        // Drops the pending delayed finish message so updateUI never runs on a destroyed activity.
        // Nulling the handler turns later scan callbacks into no-ops.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        task?.cancel(true)
        // Listeners are removed before cancel, because cancel fires onAnimationEnd, which would
        // otherwise call startSaving(false) and launch the next screen.
        savingAnimator?.removeAllUpdateListeners()
        savingAnimator?.removeAllListeners()
        savingAnimator?.cancel()
        super.onDestroy()
    }

    /**
     * With isSpeed true it runs the countdown; with false it hides the overlay and navigates.
     */
    private fun startSaving(isSpeed: Boolean, selectAppLists: ArrayList<AppInfo>?) {
        if (isSpeed) {
            savingGroup.visibility = View.VISIBLE
            savingNumFlag.text = "1"
            savingNumSecondFlag.text = getString(R.string.saving_app_num, selectAppLists?.size)
            // Counts down from the selection size to zero. With 3 apps the values are 3, 2, 1, 0,
            // showing the icons at index 2, then 1, then 0. Value 0 shows no icon.
            val speedAnimator = ValueAnimator.ofInt(selectAppLists?.size ?: 0, 0)
            speedAnimator.duration = delayMillis
            speedAnimator.addUpdateListener { animator ->
                val remainingApps = animator.animatedValue as Int
                // The bounds check keeps remainingApps - 1 a valid index.
                if (remainingApps >= 1 && selectAppLists != null && remainingApps <= selectAppLists.size) {
                    savingAppIcon.setImageDrawable(selectAppLists[remainingApps - 1].appIcon)
                }
                savingNumFlag.text = animator.animatedValue.toString()
                savingNumSecondFlag.text = getString(R.string.saving_app_num, selectAppLists?.size)
            }
            speedAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    speedAnimator.removeAllUpdateListeners()
                    speedAnimator.removeAllListeners()
                    speedAnimator.cancel()
                    // Once the countdown ends, it recurses into the navigating branch.
                    startSaving(false, selectAppLists)
                }
            })
            speedAnimator.start()
            // Kept so onDestroy can stop it.
            savingAnimator = speedAnimator
        } else {
            savingGroup.visibility = View.GONE
            // A false isShowResultPage flag sends the selection count as featureTips.
            startResultPageActivity(false, selectAppLists)
        }
    }

    private fun startScan() {
        task = ScanRecentAppListTask<PowerSavingActivity>(this, object : IScanCallback<AppInfo> {
            override fun onBegin() {
                // The callbacks may run off the main thread. Posting messages moves the work to
                // the handler's thread, and handler?. skips it after onDestroy.
                val message = handler?.obtainMessage(MSG_SCAN_INSTALL_BEGIN)
                message?.sendToTarget()
            }

            override fun onProgress(data: AppInfo) {
                val message = handler?.obtainMessage(MSG_SCAN_INSTALL_POS)
                message?.obj = data
                message?.sendToTarget()

            }

            override fun onFinish(list: List<AppInfo>?) {
                val message = handler?.obtainMessage(MSG_SCAN_INSTALL_FINISH)
                message?.obj = list
                // The list appears delayMillis, 4 seconds, after the scan finishes.
                handler?.sendMessageDelayed(message, delayMillis)
            }
        })
        // Runs on the shared thread pool instead of AsyncTask's default serial executor.
        task?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

    }

    private fun checkPermission(): Boolean {
        val appOpsManager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Only MODE_ALLOWED counts as granted; MODE_DEFAULT, MODE_IGNORED and others return false.
        val mode = appOpsManager.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), packageName
        )
        return mode == AppOpsManager.MODE_ALLOWED
    }


    /**
     * Receives the adapter's whole list and recomputes the selection from scratch on each click.
     */
    private val onItemClickListener = object : SavingAdapter.OnItemClickListener {
        override fun onItemClick(mListAppInfo: List<AppInfo>) {
            if (mListAppInfo == null) return
            var isEnableSave = false
            var time = 0
            selectAppLists?.clear()
            for (appInfo in mListAppInfo) {
                if (appInfo.isSelect) {
                    // Sums savingTime over selected apps. Two selected apps with 5 and 10 give the
                    // tips2 text with 15; none selected gives tips1.
                    time += appInfo.savingTime
                    selectAppLists?.add(appInfo)
                    isEnableSave = true
                }
            }
            powerSavingTips.text =
                if (time > 0) getString(R.string.power_saving_tips2, time) else
                    getString(R.string.power_saving_tips1)
            // Blue means enabled and grey means disabled.
            if (isEnableSave) {
                startSaving.isEnabled = true
                startSaving.setBackgroundColor(Color.parseColor("#2095FE"))
                startSaving.setTextColor(Color.parseColor("#FFFFFF"))
            } else {
                startSaving.isEnabled = false
                startSaving.setBackgroundColor(Color.parseColor("#F5F5F5"))
                startSaving.setTextColor(Color.parseColor("#BFBFBF"))
            }
        }
    }

    // Holds the activity weakly so pending scan messages don't keep it alive
    @SuppressLint("HandlerLeak")
    class ProcessHandler : Handler {
        /**
         * Left null by the no-arg constructor, in which case handleMessage ignores every message.
         */
        var activityWeakReference: WeakReference<PowerSavingActivity>? = null

        constructor()

        constructor(powerSavingActivity: PowerSavingActivity) : this() {
            activityWeakReference = WeakReference(powerSavingActivity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Messages arriving after the activity has been collected are dropped.
            val activity = activityWeakReference?.get() ?: return
            val what = msg.what
            when (what) {
                activity.MSG_SCAN_INSTALL_BEGIN -> activity.showProgressBar(true)
                // Progress items are posted but ignored.
                activity.MSG_SCAN_INSTALL_POS -> {
                }
                activity.MSG_SCAN_INSTALL_FINISH -> {
                    // Unchecked cast; obj is whatever list onFinish passed, possibly null.
                    val list: List<AppInfo>? = msg.obj as List<AppInfo>?
                    activity.updateUI(list);
                }
            }

        }
    }

    private fun updateUI(list: List<AppInfo>?) {
        // A null or empty scan skips the list and opens the result page with isShowResultPage true
        // and empty tips.
        if (list == null || list.isEmpty()) {
            startResultPageActivity(true, null)
        } else
            let {
                startSaving.isEnabled = true
                recentAppLists = list
                selectAppLists?.clear()
                // The selection starts as every scanned app, whatever each app's isSelect value.
                // It is narrowed only when an item click rebuilds it.
                selectAppLists?.addAll(list)
                topText1.text = list.size.toString()
                var time = 0
                for (appInfo in list) {
                    if (appInfo.isSelect) {
                        time += appInfo.savingTime
                    }
                }
                // Same savingTime sum and tip choice as the click listener, applied to the initial
                // list.
                powerSavingTips.text =
                    if (time > 0) getString(R.string.power_saving_tips2, time) else
                        getString(R.string.power_saving_tips1)
                recentAppAdapter = SavingAdapter(
                    this,
                    list,
                    onItemClickListener
                )
                recentAppRecyclerView.adapter = recentAppAdapter
                // Hides the overlay only; the percentage animator started earlier keeps running
                // until its own end.
                showProgressBar(false) }
    }

    /**
     * With true, it shows the loading overlay and counts scanning_process from 0 to 100 over 5
     * seconds; with false, it only hides the overlay.
     */
    fun showProgressBar(isAnimator: Boolean) {
        if (isAnimator) {
            loading.visibility = View.VISIBLE
            val animator = ValueAnimator.ofInt(0, 100)
            animator.duration = 5000
            animator.addUpdateListener { animation -> scanning_process.text = animation.animatedValue.toString() }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Detaches the listeners once the animation ends.
                    animator.removeAllUpdateListeners()
                    animator.removeAllListeners()
                    animator.cancel()
                }
            })
            animator.start()
        } else {
            loading.visibility = View.GONE
        }
    }

    private fun startResultPageActivity(
        isShowResultPage: Boolean,
        appList: ArrayList<AppInfo>?
    ) {
        val intent = Intent(this, HandleFinishActivity::class.java)
        intent.putExtra("featureId", "panel_power_saving")
        // Carries the app count only when navigating without the result page and with a list;
        // otherwise it is an empty string.
        intent.putExtra(
            "featureTips", if (!isShowResultPage && appList != null)
                
                appList.size.toString() else ""
        )
        intent.putExtra("isShowResultPage", isShowResultPage)
        startActivity(intent)
        // Finished so back navigation from the next screen does not return here.
        finish()
    }


    /**
     * Confirmation shown for both the title back arrow and the system back button.
     */
    private fun showDialog() {
        BackDialog.Builder()
            .setTitle(R.string.power_dialog_tips)
            .setBtn1Text(R.string.clean_cancel)
            .setBtn2Text(R.string.power_confirm)
            .setOnClickListener(DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    // Only the negative button closes the activity; the handler does nothing for
                    // any other button.
                    DialogInterface.BUTTON_NEGATIVE -> finish()
                }
            })
            .build(this)
            .show()
    }


}
