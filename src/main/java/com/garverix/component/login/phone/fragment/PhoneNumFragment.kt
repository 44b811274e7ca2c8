/*
 * Lets the user type a phone number and request an SMS code, with a clear icon and a send button
 * whose state and label follow the agreement flag, the number's length and the module's send-code
 * cooldown. setContext must run before the button can enable, and until then it stays disabled.
 * Text edits, agreement changes and reshows all go through setBtnEnable, which runs
 * countdownRunnable unless it is already scheduled. On a successful request the pending countdown
 * is dropped and the module moves on to the code fragment.
 */
package com.garverix.component.login.phone.fragment

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.garverix.callback.Callback
import com.garverix.component.interfaces.ILoginContext
import com.garverix.component.login.phone.AbsPhoneLoginModule
import com.garverix.component.login.phone.R
import com.garverix.component.sdk.core.AbsBaseFragment

class PhoneNumFragment : AbsBaseFragment() {

    /**
     * Schedules countdownRunnable on the thread that created the fragment; requestMsgCode clears
     * everything queued on it.
     */
    private val handler: Handler = Handler()
    private lateinit var loginModule: AbsPhoneLoginModule
    private lateinit var loginContext: ILoginContext

    /**
     * Only the first context and module are kept; later calls just refresh the button.
     */
    internal fun setContext(context: ILoginContext, module: AbsPhoneLoginModule) {
        if (!this::loginContext.isInitialized) {
            this.loginContext = context
            this.loginModule = module
        }
        setBtnEnable()
    }

    // Updates the send button; while the send-code cooldown is running it shows the remaining time and re-runs every second.
    private val countdownRunnable: Runnable = object : Runnable {
        override fun run() {
            // The runnable can fire after the view is gone, so it stops quietly and does not
            // reschedule.
            view?.findViewById<TextView?>(R.id.view2) ?: return
            if (!this@PhoneNumFragment::loginContext.isInitialized) {
                return
            }
            // Enabled only when the user agreed, the number has exactly 11 characters and the
            // cooldown is over; for example 10 digits keeps it disabled even with agreement.
            view!!.findViewById<TextView>(R.id.view2).isEnabled = if (loginContext.isAgree()) view!!.findViewById<EditText>(R.id.text1).text?.length == 11 && loginModule.isCanSendCode() else false
            if (!loginModule.isCanSendCode()) {
                // Reschedules itself once a second for as long as the module reports the cooldown
                // running, refreshing the remaining time each tick.
                handler.postDelayed(this, 1000)
                view!!.findViewById<TextView>(R.id.view2).text = view!!.findViewById<TextView>(R.id.view2).context.getString(R.string.login_module_phone_num_countdown_format, loginModule.getSendCodeWaitTime())
            } else {
                view!!.findViewById<TextView>(R.id.view2).setText(R.string.login_module_phone_next)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_module_phone_num, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<EditText>(R.id.text1).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                setBtnEnable()
                // The clear icon stays invisible rather than gone when the field is empty.
                view.findViewById<ImageView>(R.id.view1).visibility = if (!TextUtils.isEmpty(s)) View.VISIBLE else View.INVISIBLE
            }
        })
        view.findViewById<ImageView>(R.id.view1).setOnClickListener {
            // Clearing the field fires afterTextChanged, which disables the button and hides this
            // icon.
            view.findViewById<EditText>(R.id.text1).setText(null as CharSequence?)
        }
        // Sets the initial button state, which stays disabled if setContext has not run yet.
        setBtnEnable()
        view.findViewById<TextView>(R.id.view2).setOnClickListener {
            requestMsgCode()
        }
    }

    private fun setBtnEnable() {
        view?.findViewById<TextView?>(R.id.view2) ?: return
        if (this::loginContext.isInitialized) {
            // Skipping the run while a tick is pending keeps a second once-a-second loop from
            // starting.
            if (!handler.hasCallbacks(countdownRunnable)) {
                countdownRunnable.run()
            }
        } else {
            view!!.findViewById<TextView>(R.id.view2).isEnabled = false
        }
    }

    private fun requestMsgCode() {
        loginModule.requestMsgCode(view!!.findViewById<EditText>(R.id.text1).text.toString(), object : Callback<Void?> {
            override fun onSuccess(data: Void?) {
                // Drops the pending countdown tick before moving to the code screen.
                handler.removeCallbacksAndMessages(null)
                loginModule.showPhoneCodeFragment()
            }

            override fun onFail(code: Int, msg: String?, throwable: Throwable?) {
            }
        })
    }

    /**
     * The agree value is not used here; setBtnEnable reads it from the login context.
     */
    fun onAgreeChanged(agree: Boolean) {
        setBtnEnable()
    }

    fun onReshow() {
        setBtnEnable()
    }

}
