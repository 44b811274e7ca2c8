/*
 * Implements the login host for LoginActivity. Each of the three login methods sends a request
 * through a lazily created Retrofit LoginApi, tagged with opData. loginSuccess then checks the
 * returned token and stores it, along with fetched user details, in the user store found via
 * ProviderHelper. Back on the main thread, it either finishes the activity with RESULT_OK or
 * toasts the error. Subscriptions sit in one CompositeDisposable that is cleared on the activity's
 * ON_DESTROY, so results arriving after that are not delivered.
 */
package com.garverix.component.login

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.garverix.component.http.MapDataFunction
import com.garverix.component.http.OkHttpRequest
import com.garverix.component.http.RetrofitHelper
import com.garverix.component.interfaces.ILoginContext
import com.garverix.component.interfaces.LoginApi
import com.garverix.component.interfaces.LoginResult
import com.garverix.component.interfaces.toast
import com.garverix.component.model.ServerResult
import com.garverix.component.store.user.AbsUserStore
import com.garverix.component.store.user.User
import com.garverix.component.ui.dialog.LoadingDialog
import com.garverix.provider.ProviderHelper

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class DefaultLoginContext(private val activity: LoginActivity) : ILoginContext {
    private val _api: LoginApi by lazy { RetrofitHelper.defaultRetrofit().create(LoginApi::class.java) }
    /**
     * Falls back to an empty string when no provider value exists, so requests always carry a
     * non-null opData.
     */
    private val opData: String = ProviderHelper.first("openInstall_opData") ?: ""
    private var dialog: LoadingDialog? = null
    private val disposables = CompositeDisposable()

    init {
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposables.clear()
        })
    }

    override fun getActivity(): FragmentActivity = activity

    override fun getPlaceHolderGroup(): ViewGroup {
        return activity.findViewById<FrameLayout>(R.id.group1)
    }

    override fun getContentGroup(): ViewGroup {
        return activity.findViewById<FrameLayout>(R.id.group3)
    }

    override fun isLogin(): Boolean = true

    override fun isAgree(): Boolean {
        return activity.isAgree()
    }

    override fun getApi(): LoginApi = _api

    override fun showLoading() {
        // Built once, then reused by every later showLoading call.
        if (dialog == null) {
            dialog = LoadingDialog.Builder().build(activity)
        }
        dialog?.show()
    }

    override fun hideLoading() {
        dialog?.dismiss()
    }

    override fun loginWithWeChat(
        avatarUrl: String?,
        nickName: String?,
        sex: String?,
        openId: String?,
        unionId: String?
    ) {
        loginSuccess(_api.loginByWeChat(avatarUrl, nickName, sex, openId, unionId, opData))
    }

    override fun loginWithAli(mobile: String?, accessCode: String?) {
        loginSuccess(_api.loginByAli(mobile, accessCode, opData))
    }

    override fun loginWithMobile(mobile: String?, code: String?) {
        loginSuccess(_api.loginByMobile(mobile, code, opData))
    }

    /**
     * 处理登录请求的结果
     */
    private fun loginSuccess(single: Single<ServerResult<LoginResult>>) {
        // observeOn moves the following map steps onto the io scheduler, so the blocking user-info
        // fetch below stays off the main thread.
        single.observeOn(Schedulers.io())
                .map(MapDataFunction())
                .map {
                    // A null or empty token becomes an error, which skips the remaining steps and
                    // reaches the subscriber as a failure toast.
                    if (TextUtils.isEmpty(it.token))
                        throw NullPointerException()
                    it.token
                }.map {
                    // If no user store or no user-info url is registered, the token is saved
                    // nowhere, yet the login still counts as successful.
                    ProviderHelper.firstByValueType(AbsUserStore::class.java, "user_store")?.let { st ->
                        val store = st as AbsUserStore<User>
                        ProviderHelper.first<String>("url_user_info")?.let { url ->
                            //先把登录token写入本地用户
                            val localUser = store.get() as User
                            localUser.token = it
                            //网络请求获取更详细的用户信息
                            val bean = OkHttpRequest.get(url, store.beanClass) as User
                            // The fetched bean lacks the new token, so it is copied on before the
                            // bean becomes the stored user.
                            bean.token = it
                            store.set(bean)
                        }
                    }
                    Unit
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _, throwable ->
                    hideLoading()
                    if (throwable == null) {
                        onSuccess()
                    } else {
                        throwable.toast(activity, activity.getString(R.string.login_default_fail_tip))
                    }
                }.let { disposables.add(it) }
    }

    /**
     * The result is set before finish so the launching screen receives RESULT_OK.
     */
    override fun onSuccess() {
        hideLoading()
        activity.callSuccessCallback()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
