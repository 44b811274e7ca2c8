package com.garverix.component.ad.api.sdk.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

object DeepLinkUtil {
  /**
   * 打开URL页面
   *
   * @param url 支持三方URL  如：wechat://       自定义scheme链接 如：scheme://dadada    https://www.baidu.com  等
   */
  fun open(context: Context, url: String?, callback: Runnable?) {
    if (url.isNullOrEmpty()) {
      callback?.run()
      return
    }

    try {
      val intent = parseBrowsableIntent(url)
      // Needed because the context may not be an Activity, and starting an activity from such a
      // context requires a new task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      context.startActivity(intent)
    } catch (e: Throwable) {
      callback?.run()
      e.message.logE()
    }

  }

  /**
   * 是否跳转到第三方应用
   */
  fun openOtherPage(context: Context, intentUrl: String): Boolean {
    try {
      val intent = parseBrowsableIntent(intentUrl)
      // A null result means no installed activity handles the intent, so the method returns false
      // without launching anything.
      if (context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
        context.startActivity(intent)
        return true
      }
    }catch (e :Throwable){}
    return false
  }

  private fun parseBrowsableIntent(url: String): Intent {
    // URI_INTENT_SCHEME lets the string set component, selector and flags. The next steps clear
    // the component and selector and add BROWSABLE, so only activities that accept browsable links
    // can match.
    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
    intent.addCategory(Intent.CATEGORY_BROWSABLE)
    intent.component = null
    intent.selector = null
    // ANDing with the inverted mask clears just the four URI-grant flags and keeps every other
    // flag from the URI.
    intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
    return intent
  }


  fun handleIntentUrl(context: Context, intentUrl: String?) {
    try {
      if (intentUrl.isNullOrEmpty()) {
        return
      }
      // Links with other schemes are ignored here, unlike in open.
      if (intentUrl.startsWith("intent://")) {
        openOtherPage(context, intentUrl)
      }
    } catch (e: Throwable) {
    }
  }
}
