/*
 * Hosts a set of pluggable login modules found through ServiceLoader, keeps only the enabled ones,
 * and closes at once if none are left. It builds an agreement checkbox whose sentence carries two
 * clickable links to web pages. Every checkbox change and every module switch passes the checked
 * state to the active module. With more than one module, one entry view per module is added to
 * group2 in list order, so child i matches moduleList[i], and the active module's entry is hidden.
 * The companion callback is shared with the launcher and is cleared when the screen leaves or
 * login succeeds.
 */
package com.garverix.component.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View

import com.garverix.component.intent.IntentHelper
import com.garverix.component.interfaces.ILoginContext
import com.garverix.component.interfaces.ILoginModule
import com.garverix.component.route.LoginHelper as ILoginHelper
import com.garverix.component.sdk.core.AbsBaseActivity
import com.garverix.provider.ProviderHelper
import com.umeng.socialize.UMShareAPI

import kotlinx.android.synthetic.main.login_activity_login.*
import kotlinx.android.synthetic.main.login_item_module.view.*

import me.quarevan.android.spi.ServiceLoader

class LoginActivity : AbsBaseActivity() {
    /**
     * Assigned only in changeToModule; other methods check isInitialized because onCreate can
     * finish before any module is chosen.
     */
    private lateinit var currentModule: ILoginModule
    private lateinit var moduleList: List<ILoginModule>
    private lateinit var loginContext: ILoginContext

    companion object {
        /**
         * LoginHelper.login sets this before it starts the activity; finish, back and
         * callSuccessCallback clear it.
         */
        var callback: ILoginHelper.Callback? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_login)
        // With no enabled modules there is nothing to show, so the screen closes before any
        // views are wired up.
        val list = ServiceLoader.load(ILoginModule::class.java).list()
        moduleList = list.filter {
            it.isEnable()
        }
        if (moduleList.isEmpty()) {
            finish()
            return
        }

        image1.setOnClickListener {
            onBackPressed()
        }
        // The customer-service entry is hidden when the layout gives it no text, and is clickable
        // only when it has text.
        if (TextUtils.isEmpty(text1.text)) {
            text1.visibility = View.GONE
        } else {
            text1.setOnClickListener {
                gotoWebPage(
                    getString(R.string.login_web_title_server_center),
                    ProviderHelper.first("url_customer")
                )
            }
        }

        // Passes the change to whichever module is active when the box is toggled, not the one
        // active at setup.
        view1.setOnCheckedChangeListener { _, isChecked ->
            currentModule.onAgreeChanged(isChecked)
        }

        text3.setOnClickListener {
            view1.toggle()
        }
        // A transparent highlight stops a link tap from tinting the sentence background.
        text3.highlightColor = Color.TRANSPARENT

        val privacyProtocol1 = getString(R.string.login_privacy_protocol1)
        val privacyProtocol2 = getString(R.string.login_privacy_protocol2)
        val agreePrivacyProtocol =
            getString(R.string.login_privacy_format, privacyProtocol1, privacyProtocol2)
        val color = TypedValue().apply {
            theme.resolveAttribute(R.attr.qzColorAccent, this, true)
        }.data

        val format = SpannableStringBuilder(agreePrivacyProtocol)
        // indexOf finds each name inside the formatted sentence, so a span covers only the name;
        // if the sentence is "Agree A and B", "A" starts at 6 and its span is 6 to 7.
        val start1 = agreePrivacyProtocol.indexOf(privacyProtocol1)
        val start2 = agreePrivacyProtocol.indexOf(privacyProtocol2)
        format.setSpan(object : ClickableSpan() {
            // Because super is not called, the default link styling such as the underline is
            // skipped; only the accent color and a clear background are applied.
            override fun updateDrawState(ds: TextPaint) {
                ds.bgColor = Color.TRANSPARENT
                ds.color = color
            }

            override fun onClick(widget: View) {
                gotoWebPage(
                    getString(R.string.login_web_title_privacy_protocol1),
                    ProviderHelper.first("url_service_contract")
                )
            }
        }, start1, start1 + privacyProtocol1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        format.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.bgColor = Color.TRANSPARENT
                ds.color = color
            }

            override fun onClick(widget: View) {
                gotoWebPage(
                    getString(R.string.login_web_title_privacy_protocol2),
                    ProviderHelper.first("url_privacy_contract")
                )
            }
        }, start2, start2 + privacyProtocol2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The ClickableSpan onClick handlers only fire when LinkMovementMethod is set.
        text3.movementMethod = LinkMovementMethod.getInstance()
        text3.text = format

        loginContext = DefaultLoginContext(this)
        // Entries are inflated in moduleList order; changeToModule finds each entry by the
        // module's list index.
        if (moduleList.size > 1) {
            moduleList.forEach {
                val view = layoutInflater.inflate(
                    R.layout.login_item_module,
                    group2,
                    false
                )
                view.image1.setImageResource(it.getIcon())
                view.text1.setText(it.getName())
                view.setOnClickListener { _ ->
                    changeToModule(it)
                }
                group2.addView(view)
            }
        } else {
            text4.visibility = View.GONE
            group2.visibility = View.GONE
        }

        // Restore every module's state and the module that was shown before
        val last = savedInstanceState?.let {
            // Every module restores its own state first; then the saved id picks the module to
            // show again.
            moduleList?.forEach { module ->
                module.resetState(
                    loginContext,
                    savedInstanceState
                )
            }
            val id = savedInstanceState.getString("LoginActivity_module_id")
            moduleList?.find { it.getId() == id }
        }

        // Falls back to the first module when there is no saved state or no module matches the
        // saved id.
        changeToModule(last ?: moduleList!![0])
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreate reads back.
        outState.putString("LoginActivity_module_id", currentModule.getId())
        moduleList.forEach { it.saveState(loginContext, outState) }
    }

    private fun changeToModule(module: ILoginModule) {
        // The old module's entry is shown again and the module is notified before the switch; this
        // is skipped on the first call.
        if (::currentModule.isInitialized) {
            moduleList.indexOf(currentModule).let {
                group2.getChildAt(it).visibility = View.VISIBLE
            }
            currentModule.onChangeToOtherModule()
        }
        moduleList.indexOf(module).let {
            // The bound check covers the single-module case, where group2 has no children.
            if (it < group2.childCount) {
                group2.getChildAt(it).visibility = View.GONE
            }
        }
        currentModule = module
        module.showPlaceHolderView(loginContext)
        // Sends the current checkbox state so the new module starts in step with it.
        currentModule.onAgreeChanged(view1.isChecked)
    }

    internal fun isAgree(): Boolean {
        return view1.isChecked
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Umeng social login results come back through onActivityResult and must be forwarded to
        // UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back is handled in three steps: the module may consume it, otherwise the screen returns
        // to the first module, and only then the screen closes.
        if (currentModule.onBackPress(loginContext)) {
            return
        }

        if (currentModule != moduleList[0]) {
            changeToModule(moduleList[0])
            return
        }
        callback = null
        super.onBackPressed()
    }

    override fun finish() {
        // Clears the shared callback so it is not held or called after the screen closes.
        callback = null
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        UMShareAPI.get(this).release()
        // Modules are torn down only if one was shown; if onCreate finished early, none were.
        if (::currentModule.isInitialized) {
            moduleList.forEach { it.onDestroy() }
        }
    }

    protected fun gotoWebPage(title: String, url: String) {
        startActivity(
            IntentHelper.getWebIntent(
                this,
                title,
                url,
                false
            )
        )
    }

    fun callSuccessCallback() {
        // Notifies the launcher, then clears the callback so a later call does nothing.
        callback?.onLogin()
        callback = null
    }
}
