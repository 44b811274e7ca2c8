/*
 * Answers the web bridge call getPermissionState with a snapshot of six permissions. Each
 * permission is read by its own check, and the results are packed into one JSON array. The checks
 * are protected so that FixPermissionFunction can reuse getAllPermissionState to report the state
 * after a repair attempt. Every check reads live system state at call time and nothing is cached.
 */
package com.ixnolia.qjs.cleaner.permission

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process.myUid
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.garverix.component.webview.jsbridge.Function
import com.garverix.component.webview.jsbridge.JsBridgeContext
import com.garverix.utils.FALSE
import com.garverix.utils.TRUE

open class GetPermissionStateFunction : Function {
    override fun name(): String {
        return "getPermissionState"
    }

    /**
     * Without a context or activity the reply is {"result":0}; otherwise it is the authStatus
     * object, which has no result field.
     */
    override fun execute(context: JsBridgeContext?, data: JsonElement?, callbackId: String?): JsonElement? {
        val o = JsonObject()
        o.addProperty("result", 0)
        if (context == null) {
            return o
        }
        val activity = context.activity ?: return o
        return getAllPermissionState(activity)
    }

    /**
     * Builds {"authStatus":[{"openStatus":TRUE,"requireCode":"open_notify"}, ...]} with six
     * entries in a fixed order: notify, storage, address book, float window, use condition, seiri
     * notify. The requireCode values are the same codes FixPermissionActivity accepts, so the page
     * can pass one straight back to fixPermission.
     */
    protected fun getAllPermissionState(activity: Activity): JsonElement {
        val json = JsonObject()
        val array = JsonArray()
        var item = JsonObject()
        item.add("openStatus", if (getNotifyPermissionState(activity)) TRUE else FALSE)
        item.addProperty("requireCode", "open_notify")
        array.add(item)
        item = JsonObject()
        item.add("openStatus", if (getStoragePermissionState(activity)) TRUE else FALSE)
        item.addProperty("requireCode", "open_storage")
        array.add(item)
        item = JsonObject()
        item.add("openStatus", if (getContactsPermissionState(activity)) TRUE else FALSE)
        item.addProperty("requireCode", "open_address_book")
        array.add(item)
        item = JsonObject()
        item.add("openStatus", if (getFloatWindowPermissionState(activity)) TRUE else FALSE)
        item.addProperty("requireCode", "open_float_window")
        array.add(item)
        item = JsonObject()
        item.add("openStatus", if (getPackageUsageStatsPermissionState(activity)) TRUE else FALSE)
        item.addProperty("requireCode", "open_use_condition")
        array.add(item)
        item = JsonObject()
        item.add("openStatus", if (getManageNotifyPermissionState(activity)) TRUE else FALSE)
        item.addProperty("requireCode", "open_seiri_notify")
        array.add(item)
        json.add("authStatus", array)
        return json
    }

    protected fun getNotifyPermissionState(activity: Activity):Boolean {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled()
    }

    /**
     * Storage counts as granted only when both the read and the write permission are held.
     */
    protected fun getStoragePermissionState(activity: Activity):Boolean {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
    }

    protected fun getContactsPermissionState(activity: Activity):Boolean{
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED
    }

    protected fun getFloatWindowPermissionState(activity: Activity):Boolean{
        return FloatWindowManager.checkPermission(activity)
    }

    protected fun getPackageUsageStatsPermissionState(activity: Activity):Boolean {
        // App-ops usage checks are used only from API 23, so older versions always report not
        // granted.
        if (Build.VERSION.SDK_INT < 23) {
            return false
        }
        val usageStatsService = activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        var granted = false
        // checkOp is used below API 29 and unsafeCheckOpNoThrow from 29 on; an exception from
        // either call is treated as not granted.
        val mode: Int = try {
            if (Build.VERSION.SDK_INT < 29) {
                usageStatsService.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS, myUid(), activity.packageName)
            } else {
                usageStatsService.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    myUid(), activity.packageName)
            }
        } catch (e: Throwable) {
            return false
        }
        // MODE_DEFAULT leaves the decision to the manifest permission, so that is checked instead;
        // otherwise only MODE_ALLOWED counts, and modes such as MODE_IGNORED or MODE_ERRORED give
        // false.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = activity.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) ==
                    PackageManager.PERMISSION_GRANTED
        } else {
            granted = mode == AppOpsManager.MODE_ALLOWED
        }
        return granted
    }

    protected fun getManageNotifyPermissionState(activity: Activity): Boolean {
        val pm = activity.packageManager
        // Disable and re-enable the listener service component before checking
        pm.setComponentEnabledSetting(ComponentName(activity, NotifyMonitorService::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        // Whatever its prior state, the component ends up enabled; DONT_KILL_APP keeps the running
        // process alive across both changes.
        pm.setComponentEnabledSetting(ComponentName(activity, NotifyMonitorService::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
        // Access counts as granted when this package appears among the enabled notification
        // listener packages.
        return NotificationManagerCompat.getEnabledListenerPackages(activity).contains(activity.packageName)
    }
}
