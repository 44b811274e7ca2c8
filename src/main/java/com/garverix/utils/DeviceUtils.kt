/*
 * Top-level helpers read device facts from the platform: locale, build fields, CPU count, network
 * addresses, identifiers, a root hint and screen metrics. Most are single reads;
 * getLocalMacAddressFromIp first calls getLocalIpAddress to choose the network interface. The
 * READ_PHONE_STATE helpers return "" when the permission is missing, and getDeviceId and getSerial
 * also turn exceptions into "". Helpers on a nullable Context return -1 for null. JvmName makes
 * them static methods of DeviceUtils for Java callers.
 */
@file:JvmName("DeviceUtils")

package com.garverix.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.WindowManager
import androidx.core.content.ContextCompat
import java.io.File
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration
import java.util.Locale

/**
 * 手机语言
 */
fun getPhoneLanguage():String{
    // The language is the lowercase ISO code of the JVM default locale, such as "en" or "zh".
    return Locale.getDefault().language
}

/**
 * 获取手机Android 版本
 */
fun getPhoneApiVersion():String{
    return android.os.Build.VERSION.RELEASE
}

/**
 * 获取手机型号
 */
fun getPhoneModel(): String {
    return android.os.Build.MODEL
}

/**
 * 获取手机厂商
 */
fun getPhoneDeviceBrand(): String {
    return android.os.Build.BRAND
}

/**
 * 获取SDK版本号
 */
fun getSdkVersion(): Int {
    return android.os.Build.VERSION.SDK_INT
}

/**
 * 获取设备CPU数量
 */
fun getCpuNumCores():Int{
    return Runtime.getRuntime().availableProcessors()
}

/**
 * 根据本机IP获取对应网卡的mac地址
 */
@SuppressLint("MissingPermission")
fun getLocalMacAddressFromIp():String?{
    // Starts empty, so any failure leaves the result as "" rather than null, even though the
    // return type is nullable.
    var macAddress = ""
    try {
        val localAddress = getLocalIpAddress()
        if (localAddress != null) {
            // If no interface owns the address this is null, and reading hardwareAddress then
            // throws; the catch below returns "".
            val networkInterface = NetworkInterface.getByInetAddress(localAddress)

            val macBytes =networkInterface.hardwareAddress
            val sb = StringBuilder()

            var i = 0
            while (i < macBytes.size) {
                if (i != 0) {
                    sb.append(':')
                }
                // Masking with 0xFF turns a signed byte such as -86 into 170, so the hex is "aa"
                // and not "ffffffaa". Single digits are padded, so 10 gives "a" and then "0a".
                val s = Integer.toHexString(macBytes[i].toInt() and 0xFF)
                sb.append(if (s.length == 1) 0.toString() + s else s)
                i++
            }
            macAddress = sb.toString()

            // Locale.ENGLISH keeps the case mapping independent of the device locale, so "0a:1b"
            // becomes "0A:1B".
            macAddress = macAddress.uppercase(Locale.ENGLISH)
        }

    } catch (aE:Exception) {
    }

    return macAddress
}

/**
 * 获取本机第一个非回环的IPv4地址
 */
@SuppressLint("MissingPermission")
fun getLocalIpAddress(): InetAddress? {
    // Interfaces and addresses are scanned in enumeration order, so which address wins depends on
    // the order the platform reports them in.
    try {
        val nis: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
        while (nis.hasMoreElements()) {
            val ni:NetworkInterface  = nis.nextElement()
            val ias: Enumeration<InetAddress> = ni.inetAddresses
            while (ias.hasMoreElements()) {
                val ia: InetAddress = ias.nextElement()
                if (!ia.isLoopbackAddress
                    && !ia.hostAddress.contains(":")
                ) {
                    return ia
                }
            }
        }
    } catch (e: SocketException) {
    }
    // Reached when no address matches or listing the interfaces throws SocketException.
    return null
}
/**
 * 检测设备是否已经被Root
 */
fun isRoot() : Boolean{
    // Only these two fixed paths are probed; the result is true if either file exists.
    return File("/system/bin/su").exists() || File("/system/xbin/su").exists()
}

/**
 * 获取ANDROID_ID
 */
fun Context.getAndroidId():String{
    val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    // A null from Settings.Secure is mapped to "".
    return androidId ?: ""
}

/**
 * 获取设备唯一ID
 */
fun Context.getDeviceId(): String {
    // A value is read only below Android Q with READ_PHONE_STATE granted; every other case,
    // including an exception, falls through to "".
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                return tm.deviceId ?: ""
            }catch (aE: Exception) {
            }
        }
    }
    return ""
}

/**
 * 获取设备序列号，Android 8.0及以上使用Build.getSerial()
 */
@SuppressLint("MissingPermission", "HardwareIds")
fun Context.getSerial(): String? {

    // Both the new and the old serial paths are guarded by this single permission check.
    if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
        return ""
    }
    try {
        var serial = ""
        if (Build.VERSION.SDK_INT >= 26) {
            serial = Build.getSerial() ?: ""
        } else {
            serial = Build.SERIAL ?: ""
        }
        // The platform placeholder Build.UNKNOWN is reported as "", the same as a missing serial.
        return if (Build.UNKNOWN == serial) "" else serial
    } catch (e: Exception) {
        return ""
    }

}

/**
 * 获取电话号码
 */
@SuppressLint("HardwareIds")
fun Context.getPhoneNumber(): String {
    if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
        return ""
    }
    val mTelephonyMgr = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // Unlike the other identifier helpers, this call has no try/catch, so any exception propagates
    // to the caller.
    var phone = mTelephonyMgr.line1Number
    if (phone.isNullOrEmpty()) {
        return ""
    }
    // The country prefix is removed only for strings longer than 11 characters. For example, "+86"
    // followed by 11 digits is 14 characters and becomes the 11 digits, while an 11-character
    // number is left unchanged.
    if (phone!!.length > 11 && phone!!.startsWith("+86")) {
        phone = phone!!.replaceFirst("+86", "")
    }
    return phone!!
}

/**
 * 判断是否平板设备
 */
fun Context.isPad():Boolean{
    // The size bits are masked out of screenLayout, so LARGE and XLARGE count as a pad, while
    // SMALL and NORMAL do not.
    val screenLayout = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

/**
 * 获取手机屏幕宽度
 *
 */
fun Context?.getScreenWidth(): Int {
    // A null context yields -1. The value comes from the current resource display metrics.
    return this?.resources?.displayMetrics?.widthPixels ?: -1
}

/**
 * 获取手机屏幕高度
 *
 */
fun Context?.getScreenHeight(): Int {
    return this?.resources?.displayMetrics?.heightPixels ?: -1
}

/**
 * 获取窗口真实宽度（包含虚拟按键等系统装饰区域）

 * API 19 以下没有getRealSize，使用getSize获取宽度
 */

fun Context?.getWindowRealWidth(): Int {
    if (null == this) {
        return -1
    }
    val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    val point = Point()
    // The real size includes areas such as the navigation bar, so it can exceed getWindowWidth on
    // the same device.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        display.getRealSize(point)
    } else {
        display.getSize(point)
    }
    // Same computation as getWindowRealHeight, which returns y instead.
    return point.x
}

/**
 * 获取窗口真实高度（包含虚拟按键等系统装饰区域）

 * API 19 以下没有getRealSize，使用getSize获取高度
 */

fun Context?.getWindowRealHeight(): Int {
    if (null == this) {
        return -1
    }
    val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    val point = Point()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        display.getRealSize(point)
    } else {
        display.getSize(point)
    }
    return point.y
}

/**
 * 窗口区域内容的宽度
 *
 */
fun Context?.getWindowWidth(): Int {
    if (null == this) {
        return -1
    }
    val display = (this.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    val point = Point()
    // getSize reports the area available to the app, without system decoration areas.
    display.getSize(point)
    return point.x
}

/**
 * 窗口区域内容的高度

 */
fun Context?.getWindowHeight(): Int {
    if (null == this) {
        return -1
    }
    val display = (this.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    val point = Point()
    display.getSize(point)
    return point.y
}

/**
 * 获取手机屏幕像素密度
 */
fun Context.getScreenDensity():Float{
    // The scale factor is densityDpi / 160, so a 320 dpi screen gives 2.0.
    return resources.displayMetrics.density
}

/**
 * 获取手机屏幕密度DPI
 */
fun Context.getDensityDpi() :Int{
    return resources.displayMetrics.densityDpi
}
/**
 * 获取顶部状态栏高度 px单位
 */
fun Context.getStatusBarHeight():Int{
    // The platform dimension is looked up by name. A zero id means it was not found, and the
    // function returns -1.
    val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId != 0) {
        return resources.getDimensionPixelSize(resourceId)
    }
    return -1
}
