/*
 * Transparent trampoline that reads a permission code from its intent, shows a toast with manual
 * steps, and sends the user to the matching system settings screen. The caller's callback is kept
 * in a companion field because it cannot travel in an intent. The activity closes once any result
 * comes back, or, for the floating-window code, when the user returns to it. finish or onDestroy
 * then fires the callback at most once and clears it.
 */
package com.ixnolia.qjs.cleaner.permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import com.garverix.callback.Callback
import com.garverix.component.sdk.core.AbsBaseTransparentActivity
import com.garverix.utils.ToastUtils

class FixPermissionActivity : AbsBaseTransparentActivity() {
    companion object {
        private val PERMISSION = "FixPermissionActivity.permission"
        /**
         * Static, so only one pending request is tracked; a second startActivity before the first
         * ends replaces the earlier callback.
         */
        private var callback: Callback<Void>? = null

        /**
         * Completion is reported through the stored callback rather than through an activity
         * result.
         */
        fun startActivity(activity: Activity, permission: String, callback: Callback<Void>) {
            this.callback = callback
            val intent = Intent(activity, FixPermissionActivity::class.java)
            intent.putExtra(PERMISSION, permission)
            activity.startActivityForResult(intent, 1)
        }
    }

    private var permission: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permission = intent.getStringExtra(PERMISSION)
        // An empty or missing code closes at once, which also fires the callback with nothing
        // changed.
        if (!TextUtils.isEmpty(permission)) {
            when (permission) {
                "open_use_condition" -> { fixPackageUsageStatsPermission() }
                "open_storage" -> { fixStoragePermission() }
                "open_address_book" -> { fixContactsPermission() }
                "open_notify" -> { fixNotifyPermission() }
                "open_seiri_notify" -> { fixManageNotifyPermission() }
                "open_float_window" -> { fixFloatWindowPermission() }
            }
        } else {
            finish()
        }
    }

    private fun fixNotifyPermission() {
        ToastUtils.show(this, "操作指南\n" +
                "1. 找到【趣加速】\n" +
                "2. 开启【通知】对应开关")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfo.uid)
            startActivityForResult(intent, 1)
        } else {
            gotoAppSettingsPage(1)
        }
    }

    /**
     * Opens this app's details page; if no activity resolves that intent, it falls back to the
     * general settings screen with the same request code.
     */
    private fun gotoAppSettingsPage(requestCode: Int) {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", packageName, null)
        if (intent.resolveActivity(packageManager) == null) {
            startActivityForResult(Intent(Settings.ACTION_SETTINGS), requestCode)
        } else {
            startActivityForResult(intent, requestCode)
        }
    }

    private fun fixStoragePermission() {
        ToastUtils.show(this, "操作指南\n" +
                "1. 找到【权限管理】进入权限管理\n" +
                "2. 开启【存储】对应开关")
        gotoAppSettingsPage(2)
    }

    private fun fixContactsPermission() {
        ToastUtils.show(this, "操作指南\n" +
                "1. 找到【权限管理】进入权限管理\n" +
                "2. 开启【通讯录】对应开关")
        gotoAppSettingsPage(2)
    }

    private fun fixFloatWindowPermission() {
        ToastUtils.show(this, "操作指南\n" +
                "1. 找到【趣加速】\n" +
                "2. 开启【悬浮窗】对应开关")
        FloatWindowManager.applyPermission(this)
    }

    private fun fixPackageUsageStatsPermission() {
        ToastUtils.show(this, "操作指南\n" +
                "1. 找到【趣加速】\n" +
                "2. 开启【使用情况访问权限】对应开关")
        var intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        startActivityForResult(intent, 5)
    }

    private fun fixManageNotifyPermission() {
        ToastUtils.show(this, "操作指南\n" +
                "1. 找到【趣加速】\n" +
                "2. 开启【通知使用权限】对应开关")
        startActivityForResult(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 6)
    }

    /**
     * Any result ends the flow, whatever its request code or resultCode; the caller re-reads the
     * permission state instead of trusting the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        finish()
    }

    /**
     * The floating-window path is also closed when the user comes back to this activity, not only
     * through onActivityResult.
     */
    override fun onRestart() {
        super.onRestart()
        if("open_float_window" == permission) {
            finish()
        }
    }

    /**
     * Calls the callback before super.finish and nulls it, so the later onDestroy finds nothing
     * and does not call it again.
     */
    override fun finish() {
        if (callback != null) {
            callback!!.onSuccess(null)
        }
        callback = null
        super.finish()
    }

    /**
     * Covers destruction that does not go through finish, so the caller is still called back once.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (callback != null) {
            callback!!.onSuccess(null)
        }
        callback = null
    }
}
