/*
 * Host services a login module relies on: activity and containers, login and agreement state, the
 * API, a loading indicator, three login entry points and success handling.
 */
package com.garverix.component.interfaces

import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

interface ILoginContext {
    fun getActivity(): FragmentActivity
    fun getPlaceHolderGroup(): ViewGroup
    fun getContentGroup(): ViewGroup
    fun isLogin(): Boolean
    fun isAgree(): Boolean
    fun getApi(): LoginApi
    fun showLoading()
    fun hideLoading()
    fun loginWithWeChat(avatarUrl: String?, nickName: String?, sex: String?, openId: String?, unionId: String?)
    fun loginWithAli(mobile: String?, accessCode: String?)
    fun loginWithMobile(mobile: String?, code: String?)
    fun onSuccess()
}
