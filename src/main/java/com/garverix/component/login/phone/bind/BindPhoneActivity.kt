/*
 * Hosts the phone-binding screen, chooses which login module draws into it, and routes back
 * presses and saved state to the modules. onCreate loads ILoginModule implementations through
 * ServiceLoader, keeps the enabled AbsPhoneLoginModule ones, and finishes at once if none remain.
 * It then builds a BindLoginContext, restores every module's state and the saved module id after
 * recreation, and shows that module or the first one. Back presses go to the current module first,
 * then return to the first module, and only after that close the activity.
 */
package com.garverix.component.login.phone.bind

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.garverix.component.intent.IntentHelper
import com.garverix.component.interfaces.ILoginContext
import com.garverix.component.interfaces.ILoginModule
import com.garverix.component.login.phone.AbsPhoneLoginModule
import com.garverix.component.login.phone.R
import com.garverix.component.sdk.core.AbsBaseActivity
import com.garverix.provider.ProviderHelper

import me.quarevan.android.spi.ServiceLoader

/**
 * 绑定手机界面
 *
 */
class BindPhoneActivity : AbsBaseActivity() {

    /**
     * Holds the filtered, enabled modules; index 0 is the default module and the target of back
     * presses.
     */
    private lateinit var moduleList: List<ILoginModule>
    lateinit private var loginContext: ILoginContext
    private lateinit var currentModule: ILoginModule

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_module_phone_bind)
        findViewById<ImageView>(R.id.image1).setOnClickListener { v -> onBackPressed() }
        val textView = findViewById<TextView>(R.id.text1)
        // text1 serves as the customer-service link. If its layout text is empty it is hidden;
        // otherwise a tap opens a web page whose URL comes from the url_customer provider entry.
        if (TextUtils.isEmpty(textView.text)) {
            findViewById<TextView>(R.id.text1).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.text1).setOnClickListener { v -> gotoWebPage(getString(R.string.login_module_phone_bind_web_title_server_center), ProviderHelper.first("url_customer")) }
        }
        val list = ServiceLoader.load(ILoginModule::class.java).list()
        if (list.isEmpty()) {
            // 如果没有一个实现
            finish()
            return
        }
        // Only the modules kept here are later shown, saved, restored or destroyed.
        moduleList = list.filter { it.isEnable() && it is AbsPhoneLoginModule }
        if (moduleList.isEmpty()) {
            // 如果都没有打开
            finish()
            return
        }

        loginContext = BindLoginContext(this)
        var module: ILoginModule? = null
        // After recreation each module restores its own state first, and then the saved id selects
        // a module. If the id is not found, or there is no saved state, the first module is used.
        if (savedInstanceState != null) {
            moduleList.forEach {
                it.resetState(loginContext, savedInstanceState)
            }
            module = moduleList.find { it.getId() == savedInstanceState.getString("BindPhoneActivity_module_id") }
        }
        if (module == null) {
            module = moduleList[0]
        }
        changeToModule(module)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This key must match the one read in onCreate for the selected module to survive
        // recreation.
        outState.putString("BindPhoneActivity_module_id", currentModule.getId())
        moduleList.forEach {
            it.saveState(loginContext, outState)
        }
    }

    private fun changeToModule(newModule: ILoginModule) {
        currentModule = newModule
        currentModule.showPlaceHolderView(loginContext)
        // Agreement is passed as true, matching BindLoginContext.isAgree.
        currentModule.onAgreeChanged(true)
    }

    override fun onBackPressed() {
        // A true return means the module handled the press itself, so the activity does nothing
        // more.
        if (currentModule.onBackPress(loginContext)) {
            return
        }
        if (currentModule != moduleList[0]) {
            // 返回到第一个模块
            changeToModule(moduleList[0])
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // currentModule is set only once onCreate reaches changeToModule. When the activity
        // finished early without a usable module, this check skips module cleanup.
        if (this::currentModule.isInitialized) {
            moduleList.forEach {
                it.onDestroy()
            }
        }
    }

    protected fun gotoWebPage(title: String?, url: String?) {
        startActivity(IntentHelper.getWebIntent(this, title, url, false))
    }
}
