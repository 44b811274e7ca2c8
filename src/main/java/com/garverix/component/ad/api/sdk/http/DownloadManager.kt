/*
 * One instance per process, built on the application context, saves an APK to the app's external
 * Download folder and opens its installer. downloadApk rejects an empty address, reports the start
 * at once and enqueues the streamed request. Retrofit's response callback then starts a worker
 * thread that copies the body and posts progress, completion and the install to the main handler.
 * Failures from the HTTP status, the network or the copy all end in onFailure, which posts the
 * message.
 */
package com.garverix.component.ad.api.sdk.http

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.garverix.utils.installApk
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.IOException

/**
 * Downloads an advertised app's APK into the app's external Download folder, reports the download
 * on the main thread and then opens the installer (through QkAdFileProvider's authority, the
 * default of installApk).
 */
class DownloadManager private constructor(private val context: Context) {

    companion object {
        @Volatile
        private var instance: DownloadManager? = null

        /**
         * Double-checked locking on the volatile field builds the instance once; contexts passed
         * to later calls are ignored.
         */
        @JvmStatic
        fun getInstance(context: Context): DownloadManager = instance ?: synchronized(this) {
            instance ?: DownloadManager(context.applicationContext).also { instance = it }
        }
    }

    private val main = Handler(Looper.getMainLooper())

    fun downloadApk(ctx: Context, url: String?, fileName: String, packageName: String?, listener: QZAppDownloadListener?) {
        // A null or empty address fails at once, without onDownloadStart.
        if (url.isNullOrEmpty()) {
            listener?.onDownloadFailure("没有下载地址")
            return
        }
        listener?.onDownloadStart()
        ApiHttpHelper.apiService.downloadFile(url).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val body = response.body()
                // A non-2xx status or missing body goes through this object's onFailure, so the
                // listener reads the HTTP code.
                if (!response.isSuccessful || body == null) {
                    onFailure(call, IOException("HTTP " + response.code()))
                    return
                }
                // The copy runs on its own thread, since on Android Retrofit delivers onResponse
                // on the main thread.
                Thread {
                val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
                try {
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var done = 0L
                            var length = input.read(buffer)
                            while (length >= 0) {
                                output.write(buffer, 0, length)
                                done += length
                                // An unknown length of -1 gives 0 throughout; otherwise 8192 bytes
                                // of 16384 give 50.
                                val progress = if (body.contentLength() > 0) (done * 100 / body.contentLength()).toInt() else 0
                                main.post { listener?.onDownloadProgress(progress) }
                                length = input.read(buffer)
                            }
                        }
                    }
                } catch (e: IOException) {
                    // A partly written file stays on disk; only the failure is reported.
                    onFailure(call, e)
                    return@Thread
                }
                main.post {
                    listener?.onDownloadComplete()
                    context.installApk(file.path)
                }
                }.start()
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                main.post { listener?.onDownloadFailure("下载失败: " + t.message) }
            }
        })
    }
}
