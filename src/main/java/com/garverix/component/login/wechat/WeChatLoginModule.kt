/*
 * Offers WeChat sign-in through the Umeng social SDK as one pluggable login module. isEnable reads
 * the app config and, when both WeChat credentials are present, registers them with the SDK as a
 * side effect. showPlaceHolderView inflates the button layout once, keeps the context, and re-adds
 * the same view on later calls. onChangeToOtherModule detaches it again. A tap runs the SDK
 * authorisation, whose result fields are handed to the login context.
 */
package com.garverix.component.login.wechat

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garverix.component.interfaces.ILoginContext
import com.garverix.component.interfaces.ILoginModule
import com.garverix.component.store.config.Config
import com.garverix.provider.ProviderHelper
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA

class WeChatLoginModule : ILoginModule {

    private lateinit var loginContext: ILoginContext
    private lateinit var contentGroup: View
    private lateinit var btn: View

    override fun isEnable(): Boolean {
        // The config may be absent, which leaves the module disabled.
        val config: Config? = ProviderHelper.firstByValueType(Config::class.java, "config")
        if (config != null) {
            val wxLoginConfig = config.wxLoginConfig
            // Both key and secret must be non-empty; if either is missing nothing is registered
            // and false is returned.
            if (!TextUtils.isEmpty(wxLoginConfig.appKey) && !TextUtils.isEmpty(wxLoginConfig.appSecret)) {
                PlatformConfig.setWeixin(wxLoginConfig.appKey, wxLoginConfig.appSecret)
                com.umeng.socialize.Config.isJumptoAppStore = true
                return true
            }
        }
        return false
    }

    override fun getId(): String = "wechat"

    override fun getIcon(): Int = R.drawable.login_module_wechat_icon_launcher
    override fun getName(): Int = R.string.login_module_wechat_name

    override fun showPlaceHolderView(context: ILoginContext) {
        val placeHolderGroup = context.getPlaceHolderGroup()
        // After the first call the stored context and inflated view are reused and the passed
        // context is ignored.
        if (this::loginContext.isInitialized) {
            placeHolderGroup.addView(contentGroup)
            return
        }
        this.loginContext = context
        contentGroup = LayoutInflater.from(context.getActivity()).inflate(R.layout.login_module_wechat_layout_wechat, placeHolderGroup, false)
        btn = contentGroup.findViewById(R.id.view)
        btn.setOnClickListener { auth(context.getActivity()) }
        placeHolderGroup.addView(contentGroup)
    }

    private fun auth(activity: Activity) {
        val shareAPI: UMShareAPI = UMShareAPI.get(activity.applicationContext)
        val config: UMShareConfig = UMShareConfig()
        // Requires an authorisation step each time user info is fetched.
        config.isNeedAuthOnGetUserInfo(true)
        shareAPI.setShareConfig(config)
        shareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(share_media: SHARE_MEDIA) {
                // Loading is hidden here only on error or cancel; on completion it is left to
                // loginWithWeChat.
                loginContext.showLoading()
            }

            override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>) {
                // Fields missing from the returned map are passed as null.
                loginContext.loginWithWeChat(map["iconurl"], map["name"], map["gender"], map["openid"], map["uid"])
            }

            override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
                loginContext.hideLoading()
            }

            override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
                loginContext.hideLoading()
            }

        })
    }

    override fun onDestroy() {
    }

    override fun onBackPress(context: ILoginContext): Boolean = false

    override fun saveState(context: ILoginContext, bundle: Bundle) {
    }

    override fun resetState(context: ILoginContext, bundle: Bundle) {
    }

    override fun onAgreeChanged(agree: Boolean) {
        // Agreement changes before the view is built are ignored.
        if (!this::btn.isInitialized) {
            return
        }
        btn.isEnabled = agree
    }

    override fun onChangeToOtherModule() {
        // Nothing to detach if the view was never inflated.
        if (!this::contentGroup.isInitialized) {
            return
        }
        val placeHolderGroup = loginContext.getPlaceHolderGroup()
        placeHolderGroup.removeView(contentGroup)
    }

}
