/*
 * Adds a one-click phone login on top of the base phone login module, using the Alibaba gateway
 * auth helper and falling back to the base phone UI when one-click can't be used.
 * showPlaceHolderView must run first, because it sets loginContext, helper and initResult before
 * anything reads them. It picks the starting type, and showView then either hands off to the base
 * UI or inflates the one-click layout. The type field is state shared by all overrides: they
 * branch on it, and the clicks and back presses move it between 2 (one-click) and 3 (base UI
 * opened from one-click). The token listener logs in with the SIM number and token, or hides
 * loading and shows a failure toast.
 */
package com.garverix.component.login.phone

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.InitResult
import com.mobile.auth.gatewayauth.model.TokenRet
import com.garverix.component.interfaces.ILoginContext
import com.garverix.utils.ExecutorUtils
import com.garverix.utils.isDebuggable
import com.garverix.utils.ToastUtils
import android.text.TextUtils

class AliPhoneLoginModule : AbsPhoneLoginModule() {

    override fun showPlaceHolderView(context: ILoginContext) {
        // On API 29 and above the type is set to 1 and the helper is not created here, so only the
        // base phone UI is offered.
        if (Build.VERSION.SDK_INT >= 29) {
            type = 1
        } else {
            // The isInitialized guard makes setup run once, so later calls keep the type chosen
            // the first time and go straight to showView.
            if (!::loginContext.isInitialized) {
                loginContext = context
                val listener = object : TokenResultListener {
                    override fun onTokenSuccess(ret: String) {
                        // An empty result returns without hiding the loading indicator.
                        if (TextUtils.isEmpty(ret)) {
                            return
                        }
                        val tokenRet = try {
                            JSON.parseObject(ret, TokenRet::class.java)
                        } catch (e: Throwable) {
                            // A result that can't be parsed goes through the same failure path as
                            // a non-"8000" code.
                            onTokenFailed(ret)
                            return
                        }
                        // Only code "8000" logs in; other codes are handled as a failure.
                        if ("8000" == tokenRet?.code) {
                            loginContext.loginWithAli(initResult.simPhoneNumber, tokenRet.token)
                        } else {
                            onTokenFailed(ret)
                        }
                    }

                    override fun onTokenFailed(ret: String) {
                        // While the base phone UI is in use (type 1), token failures are ignored.
                        if (type == 1) {
                            return
                        }
                        // Hiding the loading indicator and showing the toast are posted to the
                        // main executor, so they run on the UI thread.
                        ExecutorUtils.main().execute {
                            loginContext.hideLoading()
                            ToastUtils.show(context.getActivity(), context.getActivity().getString(R.string.login_default_fail_tip))
                        }
                    }
                }
                helper = PhoneNumberAuthHelper.getInstance(context.getActivity().application, listener)
                helper.setDebugMode(context.getActivity().isDebuggable())
                initResult = helper.checkAuthEnvEnable()
                // Example: 4G auth available and simPhoneNumberRetCode 0 give type 2, and either
                // check failing gives type 1.
                type = if (initResult.isCan4GAuth && initResult.simPhoneNumberRetCode == 0) {
                    2
                } else {
                    1
                }
            }
        }
        showView(context)
    }

    // 1: default phone login, 2: one-click login, 3: default phone login opened from one-click login
    internal var type = 0
    internal lateinit var loginContext: ILoginContext
    private lateinit var helper: PhoneNumberAuthHelper
    internal lateinit var initResult: InitResult

    override fun getId(): String {
        return "phone-ali"
    }

    private fun showView(context: ILoginContext) {
        // Types 1 and 3 both show the base phone UI.
        if (type != 2) {
            super.showPlaceHolderView(context)
            return
        }
        // The inflated view is attached again instead of inflated anew, so its texts and listeners
        // from the first call remain.
        if (::contentGroup.isInitialized) {
            context.getPlaceHolderGroup().addView(contentGroup)
            return
        }
        contentGroup = LayoutInflater.from(context.getActivity()).inflate(R.layout.login_module_ali_layout_ali, context.getPlaceHolderGroup(), false)
        val number = contentGroup.findViewById<TextView>(R.id.text1)
        // Button labels depend on isLogin: login wording if true, bind wording otherwise.
        val text = if (context.isLogin()) {
            Pair(R.string.login_module_ali_btn1, R.string.login_module_ali_btn2)
        } else {
            Pair(R.string.login_module_ali_bind_btn1, R.string.login_module_ali_bind_btn2)
        }
        contentGroup.findViewById<TextView>(R.id.text2).setText(text.first)
        contentGroup.findViewById<TextView>(R.id.text3).setText(text.second)
        context.getPlaceHolderGroup().addView(contentGroup)
        // Example: 13800001111 is shown as 138****1111.
        if (initResult.simPhoneNumberRetCode == 0) {
            // keep the first 3 and last 4 digits, mask the rest
            number.text = initResult.simPhoneNumber?.replace("(\\d{3})\\d+(\\d{4})".toRegex(), "$1****$2")
        } else {
            number.visibility = View.GONE
        }
        // The button is kept so onAgreeChanged can enable or disable it.
        btn = contentGroup.findViewById(R.id.text2)
        btn!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                loginContext.showLoading()
                // 5000 is the timeout passed to getAuthToken, and the result arrives through the
                // listener built in showPlaceHolderView.
                helper.getAuthToken(5000)
            }
        })
        contentGroup.findViewById<View>(R.id.text3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Setting type 3 before calling showView again clears the one-click view and shows
                // the base phone UI instead.
                type = 3
                context.getPlaceHolderGroup().removeAllViews()
                showView(context)
            }
        })
    }

    private var btn: View? = null

    /**
     * In type 3, a back press the base module doesn't consume returns to one-click by cleaning up
     * the base UI and showing the one-click view again; type 2 returns false.
     */
    override fun onBackPress(context: ILoginContext): Boolean {
        if (type == 1) {
            return super.onBackPress(context)
        }
        if (type == 3) {
            if (!super.onBackPress(context)) {
                type = 2
                super.onChangeToOtherModule()
                showView(context)
            }
            return true
        }
        return false
    }

    override fun onAgreeChanged(agree: Boolean) {
        if (type == 1 || type == 3) {
            super.onAgreeChanged(agree)
            return
        }
        // The safe call leaves agree changes without effect until showView has created the button.
        btn?.isEnabled = agree
    }

    override fun onChangeToOtherModule() {
        if (type == 2) {
            // Only the one-click view is detached, and showView can attach it again later.
            loginContext.getPlaceHolderGroup().removeView(contentGroup)
        } else {
            super.onChangeToOtherModule()
            if (type == 3) {
                // Going back to type 2 makes the next showView start from the one-click view.
                type = 2
            }
        }
    }

    internal lateinit var contentGroup: View

}
