/*
 * Resolves an opData string for the app. It first asks the OpenInstall SDK for install data and,
 * if nothing usable comes back, falls back to the clipboard text. The result is stored in the
 * shared currentOpData field and passed to the caller's Callback. An SDK error instead reports
 * onFail(-1, null, null) and leaves currentOpData unchanged.
 */
package com.garverix.component.openinstall

import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallListener
import com.fm.openinstall.model.AppData
import com.garverix.callback.Callback

object OpenInstallHelp {
    // 当前获取到的opData
    @JvmStatic
    var currentOpData: String? = null

    /**
     * 获取opData数据
     */
    @JvmStatic
    fun getOpData(context: Context, callBack: Callback<String?>?) {
        OpenInstall.getInstall(object : AppInstallListener {
            override fun onInstallFinish(data: AppData?, error: com.fm.openinstall.model.Error?) {
                if (error != null) {
                    callBack?.onFail(-1, null, null)
                    return
                }
                // Null or empty AppData becomes an empty string, which triggers the clipboard
                // fallback below.
                var opData = if (data == null || data.isEmpty) "" else data.data
                if (TextUtils.isEmpty(opData)) {
                    opData = getFromClipBoard(context)
                }
                currentOpData = opData
                callBack?.onSuccess(opData)
            }
        })
    }

    /**
     * 剪切板方案
     */
    private fun getFromClipBoard(context: Context): String {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = clipboardManager.primaryClip
        return if (clipData == null || clipData.itemCount < 0) "" else {
            val opData = clipData.getItemAt(0)?.text?.toString() ?: ""
            // The clipboard text is used only if it contains both punionId and the
            // openInstall_copy_key string resource; otherwise an empty opData is returned.
            if (!TextUtils.isEmpty(opData) && opData.contains("punionId") && opData.contains(context.getString(R.string.openInstall_copy_key))) {
                // 剪切板数据同时包含punionId和复制口令时，使用剪切板数据
                opData
            } else ""
        }
    }
}
