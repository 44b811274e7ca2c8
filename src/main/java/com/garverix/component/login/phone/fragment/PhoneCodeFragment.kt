/*
 * Runs the SMS-code step of phone login: it shows the masked mobile number, lets the user request
 * a code, and passes the entered code to the login module. setContext supplies the login context
 * and module. setBtnEnable runs from both setContext and onViewCreated, so whichever runs second
 * finds the views and the module ready. While the module reports that a code cannot be sent yet, a
 * self-reposting runnable on the shared handler refreshes the send button and countdown every
 * second.
 */
package com.garverix.component.login.phone.fragment

import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.garverix.callback.Callback
import com.garverix.component.interfaces.ILoginContext
import com.garverix.component.login.phone.AbsPhoneLoginModule
import com.garverix.component.login.phone.R
import com.garverix.component.login.phone.view.VerificationCodeMsg
import com.garverix.component.sdk.core.AbsBaseFragment

import kotlinx.android.synthetic.main.login_module_phone_code.*

internal class PhoneCodeFragment : AbsBaseFragment() {

    private lateinit var loginContext: ILoginContext

    private lateinit var loginModule: AbsPhoneLoginModule
    private val handler = Handler()

    @ColorInt
    private var accentColor = 0

    // Only the first call stores the context and module; later calls keep the first pair but still
    // refresh the views.
    internal fun setContext(context: ILoginContext, module: AbsPhoneLoginModule) {
        if (!this::loginContext.isInitialized) {
            loginContext = context
            loginModule = module
        }
        setBtnEnable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_module_phone_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the theme accent, falling back to the resource color, before setBtnEnable so the
        // spans get the real color.
        var styledAttributes = text1.context.obtainStyledAttributes(intArrayOf(R.attr.qzColorAccent))
        this.accentColor = styledAttributes.getColor(0, ContextCompat.getColor(text1.context, R.color.qzColorAccent))
        styledAttributes.recycle()
        setBtnEnable()

        view2.setOnClickListener {
            requestMsgCode()
        }
        // Completing input in view1 hands the code straight to submitCode.
        view1.setOnCompleteListener { loginModule.submitCode(it) }
        view1.post { view1.clear() }
    }

    private fun setBtnEnable() {
        // Synthetic view lookups are null before the layout exists, so an early call from
        // setContext returns here and onViewCreated repeats it.
        if (view2 == null) return

        // The mask keeps the first three and last four digits, e.g. 13812345678 becomes
        // 138****5678.
        if (text1 != null && this::loginModule.isInitialized) {
            //设置手机号码
            val mobile = loginModule.mobile!!.replace("(\\d{3})\\d+(\\d{4})".toRegex(), "$1****$2")
            val text = text1.context.getString(R.string.login_module_phone_code_tip2_format, mobile)
            text1.text = toColorSpan(text, arrayOf(mobile), intArrayOf(accentColor))
        }
        if (this::loginModule.isInitialized) {
            // Runs at once, then re-posts itself every second while the send-code cooldown lasts
            object : Runnable {
                override fun run() {
                    if (view2 == null) return
                    // Enabling needs agreement, non-empty text2 and an ended cooldown.
                    view2.isEnabled = this@PhoneCodeFragment.loginContext.isAgree() && !TextUtils.isEmpty(text2.text) && loginModule.isCanSendCode()
                    if (!loginModule.isCanSendCode()) {
                        // Repeats every second until isCanSendCode turns true; the view2 null
                        // check ends the loop once the view is gone.
                        handler.postDelayed(this, 1000)
                        text2.visibility = View.VISIBLE
                        //显示倒计时
                        val numberStr = loginModule.getSendCodeWaitTime()
                        val tmp = text2.context.getString(R.string.login_module_phone_num_countdown_format, numberStr)
                        val text = text2.context.getString(R.string.login_module_phone_code_countdown_format, tmp)
                        text2.text = toColorSpan(text, arrayOf(tmp), intArrayOf(accentColor))
                        view2.visibility = View.GONE
                    } else {
                        text2.visibility = View.GONE
                        view2.visibility = View.VISIBLE
                    }
                }
            }.run()
        } else {
            // Without a module there is nothing to send, so the button stays hidden.
            view2.visibility = View.GONE
        }
    }

    private fun requestMsgCode() {
        loginModule.requestMsgCode(loginModule.mobile!!, object : Callback<Void?> {
            override fun onSuccess(data: Void?) {
                // Restarting the refresh starts the countdown; a failure leaves the screen
                // unchanged.
                setBtnEnable()
            }

            override fun onFail(code: Int, message: String?, error: Throwable?) {
            }
        })
    }

    private fun toColorSpan(text: String, keywords: Array<String>, color: IntArray): Spannable {
        val spannable = SpannableStringBuilder(text)
        for ((i, keyword) in keywords.withIndex()) {
            // Colors only the first match of each keyword, with color[i] paired to keywords[i].
            val index = text.indexOf(keyword)
            spannable.setSpan(ForegroundColorSpan(color[i]), index, index + keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
