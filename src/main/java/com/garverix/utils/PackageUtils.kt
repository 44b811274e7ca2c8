/*
 * Context extensions that start other apps through intents and read facts about installed packages
 * and the current process. Each launcher adds FLAG_ACTIVITY_NEW_TASK so it can start from a
 * non-activity context. The boolean launchers report false either by checking resolveActivity
 * first or by catching the exception from startActivity. The version and signature readers return
 * -1L or an empty string when the package is not found.
 */
@file:JvmName("PackageUtils")

package com.garverix.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.text.TextUtils
import androidx.core.content.FileProvider
import java.io.File

/**
 * 发送短信
 */
fun Context.sendSMS(smsBody: String): Boolean {
    // An smsto: Uri with no number opens a composer with the sms_body extra prefilled and no
    // recipient set.
    val uri = Uri.parse("smsto:")
    val intent = Intent(Intent.ACTION_SENDTO, uri)
    intent.putExtra("sms_body", smsBody)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Any exception from startActivity, such as ActivityNotFoundException when nothing handles
    // smsto, yields false.
    return try { startActivity(intent); true } catch (e: Exception) { false }
}

/**
 * 加入qq群
 *
 * @param key 加群所用的key
 * @return 返回true表示呼起手Q成功，返回false表示呼起失败
 */
fun Context.joinQQGroup(key: String): Boolean {
    val intent = Intent()
    intent.data =
        Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key")
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // 判断是否能被调用，不能被调用的话，调用之后报异常
    return if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
        true
    } else {
        false
    }
}

/**
 * 打开系统浏览器
 *
 * @return 是否跳转成功
 */
fun Context.openBrowser(url: String): Boolean {
    // The receiver is a non-null String, so this only rejects an empty url, before any intent is
    // built.
    if (url.isNullOrEmpty()) return false
    var result = false
    val intent = Intent()
    intent.data = Uri.parse(url)
    intent.action = Intent.ACTION_VIEW
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // 此处的判断是否能被调用，不能被调用的话，调用之后报异常
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
        result = true
    }
    return result
}

/**
 * 拉起app
 * @param packageName : 应用包名
 * @return 是否拉起成功
 */
fun Context.lunchApp(packageName: String): Boolean {
    // getLaunchIntentForPackage returns null when the package is not installed or has no launcher
    // activity, and that gives false.
    val launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName)
    return if (launchIntentForPackage != null && launchIntentForPackage.resolveActivity(
            packageManager
        ) != null
    ) {
        startActivity(launchIntentForPackage)
        true
    } else {
        false
    }
}

/**
 * 判断是否主进程
 */
fun Context.isMainProcess(): Boolean {
    // The default process is named after the package. A secondary process such as "pkg:remote", or
    // the empty name that getProcessName returns when no match is found, gives false.
    return TextUtils.equals(getProcessName(), packageName)
}

/**
 * 获取进程名
 */
@SuppressLint("MissingPermission")
fun Context.getProcessName(pid: Int = Process.myPid()): String {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return activityManager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: ""
}

fun Context.getVersionCode(): Long {
    return try {
        val packageManager = packageManager
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // From API 28, longVersionCode also carries versionCodeMajor in its upper 32 bits. Older
        // releases only have the int versionCode, which is widened here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }
    } catch (e: PackageManager.NameNotFoundException) {
        -1L
    }
}

fun Context.getVersionName(): String {
    return try {
        val packageManager = packageManager
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        packageInfo.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}

/**
 * 获取签名
 */
@SuppressLint("PackageManagerGetSignatures")
fun Context.getApkSign(context: Context, pkgName: String = context.packageName): String {
    return try {
        // From API 28 the signer comes from signingInfo with GET_SIGNING_CERTIFICATES, and earlier
        // releases use GET_SIGNATURES. In both cases only the first signer is returned, as the hex
        // text from toCharsString.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            val info: PackageInfo = context.getPackageManager().getPackageInfo(
                pkgName,
                PackageManager.GET_SIGNING_CERTIFICATES
            )
            val signatures = info.signingInfo
            signatures.apkContentsSigners[0].toCharsString()
        } else {
            val info: PackageInfo =
                context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES)
            info.signatures[0].toCharsString()
        }
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}

/**
 * 安装apk
 */
fun Context.installApk(filePath: String, authority: String = "com.ixnolia.qktx.fileprovider"): Boolean {
    val apkFile = File(filePath)
    // A missing, non-regular or zero-length file returns false before any intent is sent.
    if (!apkFile.exists() || !apkFile.isFile || apkFile.length() <= 0) {
        return false
    }
    val intent = Intent(Intent.ACTION_VIEW).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    val uri: Uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
        && !("V060" == Build.DISPLAY && "1603-A03" == Build.MODEL && "6.0" == getPhoneApiVersion())
    ) {
        Uri.parse("file://$filePath")
    } else {
        FileProvider.getUriForFile(
            this@installApk,
            authority,
            apkFile
        ).also { intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) }
    }

    intent.setDataAndType(uri, "application/vnd.android.package-archive")
    startActivity(intent)
    return true
}

/**
 * 卸载apk
 */
fun Context.uninstallApk(packageName: String?) {
    if (packageName.isNullOrEmpty()) {
        return
    }
    val intent =
        Intent(Intent.ACTION_DELETE).apply {
            // ACTION_DELETE with a package: Uri opens the system confirmation to uninstall; it
            // does not remove the app silently.
            data = Uri.parse("package:$packageName")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    startActivity(intent)
}

/**
 * 应用是否安装
 */
fun Context.isApkInstalled(packageName: String?): Boolean {
    if (packageName.isNullOrEmpty()) {
        return false
    }
    return try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/**
 * 是否Debug模式
 */
fun Context.isDebuggable(): Boolean {
    // FLAG_DEBUGGABLE mirrors android:debuggable in this app's manifest, so debug builds return
    // true.
    return (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
