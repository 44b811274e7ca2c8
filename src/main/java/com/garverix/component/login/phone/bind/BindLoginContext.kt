/*
 * Supplies the login modules with the bind-phone screen's views, API and callbacks, and turns each
 * mobile or Ali login request into a phone-binding call. loginWithMobile and loginWithAli pass
 * their Single to loginSuccess, which checks the result code and hides the loading dialog. On
 * success it closes the activity with RESULT_OK; otherwise it shows a toast. Each subscription is
 * held in one CompositeDisposable, which a lifecycle observer clears when the activity is
 * destroyed so that no result callback runs against a finished activity.
 */
package com.garverix.component.login.phone.bind

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.garverix.component.http.CheckResultCodeFunction
import com.garverix.component.http.RetrofitHelper
import com.garverix.component.interfaces.ILoginContext
import com.garverix.component.interfaces.LoginApi
import com.garverix.component.interfaces.toast
import com.garverix.component.login.phone.R
import com.garverix.component.model.BaseServerResult
import com.garverix.component.ui.dialog.LoadingDialog

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

/**
 * 绑定手机登录上下文
 *
 */
class BindLoginContext(private val activity: BindPhoneActivity) : ILoginContext {

    /**
     * 加载对话框
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Pending requests, cleared when the activity is destroyed.
     */
    private val disposables = CompositeDisposable()

    init {
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // clear() disposes the pending requests but, unlike dispose(), leaves the
                // container usable for later additions.
                disposables.clear()
            }
        })
    }

    override fun getActivity(): FragmentActivity = activity

    /**
     * Both groups resolve to the same FrameLayout, so a module's placeholder and content views
     * share one container.
     */
    override fun getPlaceHolderGroup(): ViewGroup = activity.findViewById<FrameLayout>(R.id.group1)

    override fun getContentGroup(): ViewGroup = activity.findViewById<FrameLayout>(R.id.group1)

    override fun getApi(): LoginApi = _api

    override fun loginWithMobile(mobile: String?, code: String?) {
        // Both entry points call bind endpoints rather than login ones, so a module's normal login
        // flow binds the number here.
        loginSuccess(_api.bindMobileByMobile(mobile, code))
    }

    override fun loginWithAli(mobile: String?, accessCode: String?) {
        loginSuccess(_api.bindMobileByAli(mobile, accessCode))
    }

    /**
     * WeChat has no bind path on this screen, and the call is ignored.
     */
    override fun loginWithWeChat(avatarUrl: String?, nickName: String?, sex: String?, openId: String?, unionId: String?) = Unit

    /**
     * Agreement is always reported as given on this screen.
     */
    override fun isAgree(): Boolean = true

    override fun isLogin(): Boolean = false

    override fun showLoading() {
        // The dialog is built on first use and reused after that.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.Builder().build(activity)
        }
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    override fun onSuccess() {
        hideLoading()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    /**
     * Errors from the request and failures from CheckResultCodeFunction both reach the BiConsumer
     * as throwable. In either case the dialog is hidden first, and the second hide in onSuccess
     * does nothing because hideLoading checks isShowing.
     */
    private fun loginSuccess(single: Single<BaseServerResult>) {
        val subscribe = single.observeOn(Schedulers.io())
                .map(CheckResultCodeFunction())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BiConsumer { _, throwable ->
                    hideLoading()
                    if (throwable == null) {
                        onSuccess()
                    } else {
                        throwable.toast(activity, activity.getString(R.string.login_default_fail_tip))
                    }
                })
        disposables.add(subscribe)
    }

    /**
     * The Retrofit service is created on first access, so it is not built until a login call or
     * getApi needs it.
     */
    private val _api: LoginApi by lazy { RetrofitHelper.defaultRetrofit().create(LoginApi::class.java) }
}
