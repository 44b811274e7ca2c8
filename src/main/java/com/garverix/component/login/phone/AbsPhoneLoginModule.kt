/*
 * Drives a two-step phone login: a number fragment shown in the placeholder area, then a code
 * fragment pushed onto the content area and the back stack. requestMsgCode asks the API for an SMS
 * code under a 20-second cooldown, which is stored so it outlasts the process; submitCode then
 * passes the kept number and the code to the login context. showPlaceHolderView must run before
 * the other calls, since it sets the lateinit context and storage they read. After state restore,
 * the number comes back from the bundle and the fragments are found again by their tags.
 */
package com.garverix.component.login.phone

import android.os.Bundle

import com.garverix.callback.Callback
import com.garverix.component.http.CheckResultCodeFunction
import com.garverix.component.interfaces.ILoginContext
import com.garverix.component.interfaces.ILoginModule
import com.garverix.component.interfaces.toast
import com.garverix.component.login.phone.fragment.PhoneCodeFragment
import com.garverix.component.login.phone.fragment.PhoneNumFragment
import com.garverix.component.model.BaseServerResult
import com.garverix.component.storage.base.IStorage
import com.garverix.component.storage.impl.QkStorage

import io.reactivex.functions.BiConsumer

/**
 *  手机号验证码登录
 */
abstract class AbsPhoneLoginModule : ILoginModule {

    private lateinit var loginContext: ILoginContext
    internal var mobile: String? = null

    private lateinit var storage: IStorage
    /**
     * -1 means no code was sent yet, so the elapsed time is huge and isCanSendCode returns true.
     */
    private var lastSendTime: Long = -1

    protected var phoneNumFragment: PhoneNumFragment? = null

    internal var phoneCodeFragment: PhoneCodeFragment? = null


    override fun getId() = "phone-code"

    override fun isEnable() = true

    override fun getIcon() = R.drawable.login_module_phone_icon_launcher

    override fun getName() = R.string.login_module_phone_name



    override fun saveState(context: ILoginContext, bundle: Bundle) {
        bundle.putString("login_module_mobile_${getId()}_mobile", mobile)
    }

    override fun resetState(context: ILoginContext, bundle: Bundle) {
        mobile = bundle.getString("login_module_mobile_${getId()}_mobile")
        val fm = context.getActivity().supportFragmentManager
        // These tags match the ones used when the fragments were added, so recreated fragments are
        // found and given this module and context again instead of being built anew.
        phoneNumFragment = fm.findFragmentByTag("login_module_mobile_${getId()}_fragment") as? PhoneNumFragment
        phoneNumFragment?.setContext(context, this)
        phoneCodeFragment = fm.findFragmentByTag("login_module_mobile_${getId()}_fragment2") as? PhoneCodeFragment
        phoneCodeFragment?.setContext(context, this)
    }

    override fun showPlaceHolderView(context: ILoginContext) {
        // Only the first call sets the context and storage and loads the last send time; later
        // calls reuse them.
        if (!::loginContext.isInitialized) {
            loginContext = context
            storage = QkStorage(context.getActivity().applicationContext, "global_Z2xvYmFs", true, "YOUR_STORAGE_ENCRYPT_KEY")
            // 上次发送验证码的时间
            lastSendTime = storage.getLong("login_mobile_code_time", -1)
        }
        val fm = context.getActivity().supportFragmentManager
        val transaction = fm.beginTransaction()
        if (phoneNumFragment == null) {
            phoneNumFragment = PhoneNumFragment()
            phoneNumFragment!!.setContext(loginContext, this)
            phoneNumFragment!!.arguments = getPhoneNumFragmentArguments()
        }
        if (phoneNumFragment!!.isAdded) {
            transaction.show(phoneNumFragment!!)
        } else {
            transaction.add(loginContext.getPlaceHolderGroup().id, phoneNumFragment!!, "login_module_mobile_${getId()}_fragment")
        }
        transaction.commit()
    }

    fun requestMsgCode(mobile: String, callback: Callback<Void?>?) {
        this.mobile = mobile
        if (!isCanSendCode()) {
            // Inside the cooldown the server is not contacted; the caller only gets onFail with -1
            // and no error.
            callback?.onFail(-1, null, null)
            return
        }
        loginContext.showLoading()
        loginContext
                .getApi().getMsgCode(mobile)
                .map(CheckResultCodeFunction())
                .subscribe(BiConsumer { _: BaseServerResult?, throwable: Throwable? ->
                    loginContext.hideLoading()
                    // Any error from the request or the map step arrives here as throwable;
                    // loading is hidden on both paths first.
                    if (throwable == null) {
                        // 成功之后
                        lastSendTime = System.currentTimeMillis()
                        storage.putLong("login_mobile_code_time", lastSendTime)
                        callback?.onSuccess(null)
                    } else {
                        // 失败
                        throwable.toast(loginContext.getActivity(), loginContext.getActivity().getString(R.string.login_module_phone_request_code_fail))
                        callback?.onFail(-1, null, throwable)
                    }
                })
    }

    open fun showPhoneCodeFragment() {
        val fm = loginContext.getActivity().supportFragmentManager
        val transaction = fm.beginTransaction()
        if (phoneCodeFragment == null) {
            phoneCodeFragment = PhoneCodeFragment()
            phoneCodeFragment!!.arguments = getPhoneCodeFragmentArguments()
            phoneCodeFragment!!.setContext(loginContext, this)
        }
        if (phoneCodeFragment!!.isAdded) {
            transaction.show(phoneCodeFragment!!)
        } else {
            // Only the code fragment joins the back stack, so popBackStack in onBackPress removes
            // it and leaves the number fragment.
            transaction.add(loginContext.getContentGroup().id, phoneCodeFragment!!, "login_module_mobile_${getId()}_fragment2")
                    .addToBackStack("login_module_mobile_${getId()}_fragment2")
        }
        transaction.commit()
    }


    protected open fun getPhoneNumFragmentArguments(): Bundle? {
        return null
    }

    protected open fun getPhoneCodeFragmentArguments(): Bundle? {
        return null
    }


    override fun onChangeToOtherModule() {
        removeAllView()
    }

    fun removeAllView() {
        // 移除掉当前模块的所有view
        val transaction = loginContext.getActivity().supportFragmentManager.beginTransaction()
        phoneNumFragment?.let { transaction.remove(it) }
        phoneCodeFragment?.let { transaction.remove(it) }
        transaction.commit()
    }

    fun getSendCodeWaitTime(): Int {
        // For example, 5.5 s after a send the elapsed seconds truncate to 5, giving a wait of 15;
        // once 20 s pass, -1 is returned.
        if (isCanSendCode()) return -1
        else return 20 - ((System.currentTimeMillis() - lastSendTime) / 1000).toInt()
    }

    fun isCanSendCode() = (System.currentTimeMillis() - lastSendTime >= 20 * 1000)

    /**
     * Uses the number kept by requestMsgCode or restored by resetState, so it may be null if
     * neither ran.
     */
    fun submitCode(code: String) {
        loginContext.showLoading()
        loginContext.loginWithMobile(mobile, code)
    }

    override fun onAgreeChanged(agree: Boolean) {
        phoneNumFragment?.onAgreeChanged(agree)
    }


    override fun onDestroy() {
    }

    /**
     * Returns true to consume the back press only while the code fragment is added; otherwise the
     * host handles it.
     */
    override fun onBackPress(context: ILoginContext) : Boolean{
        if (phoneCodeFragment != null && phoneCodeFragment!!.isAdded()) {
            // 由 PhoneCodeFragment 返回到 PhoneNumFragment
            loginContext.getActivity().supportFragmentManager.popBackStack()
            phoneNumFragment?.onReshow()
            return true
        }
        return false
    }

}
