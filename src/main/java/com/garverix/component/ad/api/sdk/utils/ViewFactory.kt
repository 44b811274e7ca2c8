/*
 * Builds the splash ad view from the first image URL. A GIF is cached under filesDir/pic by file
 * name and shown in a GifImageView. If it is not cached, it is downloaded first. Any other image
 * loads through Glide into a plain ImageView. The view is returned at once and may be filled
 * later. listener.onAdShow fires only once an image is actually set, and failures are only logged.
 */
package com.garverix.component.ad.api.sdk.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.garverix.component.ad.api.sdk.core.splash.QZSplashAd
import com.garverix.component.ad.api.sdk.http.ApiHttpHelper
import okhttp3.ResponseBody
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

object ViewFactory {
  @SuppressLint("CheckResult")
  fun createView(context: Context, imgs: MutableList<String>?, listener: QZSplashAd.AdInteractionListener?): View? {
    if (imgs != null) {
      // Only the first URL is shown, so the list must be non-empty.
      val imgUrl = imgs[0]
      //是否为gif图片
      if (imgUrl.endsWith(".gif", true)) {
        val imgCacheFile = File(context.filesDir, "pic")
        val imgName = imgUrl.substringAfterLast("/")
        //图片缓存文件
        val imageFile = File(imgCacheFile, imgName)
        if (!imgCacheFile.exists()) {
          imgCacheFile.mkdirs()
        }
        val gifImageView = GifImageView(context)
        gifImageView.scaleType = ImageView.ScaleType.FIT_XY

        if (!imageFile.exists()) {
          dowloadGif(imageFile, imgUrl, gifImageView, listener)
        } else {
          val gifDrawable = GifDrawable(imageFile)
          gifImageView.setImageDrawable(gifDrawable)
          gifDrawable.start()
          listener?.onAdShow(gifImageView, 0)
        }
        return gifImageView
      } else {
        //非gif图片使用Glide加载
        val imageView = ImageView(context)

        imageView.scaleType = ImageView.ScaleType.FIT_XY

        // Overriding setResource makes onAdShow run only after Glide has put the drawable on the
        // view. A failed load just logs.
        Glide.with(context).asDrawable().load(imgUrl).into(object : DrawableImageViewTarget(imageView) {
          override fun setResource(resource: Drawable?) {
            super.setResource(resource)
            listener?.onAdShow(imageView, 0)
          }

          override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            "图片加载失败".logE()
          }
        })
        return imageView
      }
    }
    return null
  }


  private fun dowloadGif(imageFile: File, imgUrl: String, imageview: GifImageView, listener: QZSplashAd.AdInteractionListener?) {
    if (imgUrl.isEmpty()) return
    //下载广告图片
    val service = ApiHttpHelper.apiService!!
    val call = service.downloadFile(imgUrl)

    call.enqueue(object : Callback<ResponseBody> {
      override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // A non-2xx response only logs, so the view stays empty and onAdShow never fires.
        if (response.isSuccessful) {
          var tmpFile: File? = null
          try {
            val inputStream = response.body()?.byteStream()
            var length = -1
            val buffer = ByteArray(4096)

            // The download goes into a temp file in the same directory and is then renamed, so the
            // cache name that createView checks never points at a partial GIF.
            tmpFile = File.createTempFile("gif", ".tmp", imageFile.parentFile)
            // read returns -1 at end of stream, and the loop also stops on a 0 return.
            while (inputStream!!.read(buffer).also { length = it } > 0) {
              tmpFile.appendBytes(buffer.copyOfRange(0, length))
            }
            tmpFile.renameTo(imageFile)

            val gifDrawable = GifDrawable(imageFile)
            imageview.setImageDrawable(gifDrawable)
            gifDrawable.start()
            listener?.onAdShow(imageview, 0)
          } catch (e: java.lang.Exception) {
            "文件保存出错".logE()
          } finally {
            response.body()?.close()
            // After a successful rename the temp path no longer exists, so this does nothing.
            // After a failure it removes the partial download.
            tmpFile?.delete()
          }
        } else {
          "请求广告出错".logE()
        }
      }

      override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        "下载失败".logE()
      }
    })
  }
}
