/*
 * Carries out the route login contract: login opens the login screen through an implicit action
 * limited to this app's package and passes the callback through LoginActivity's shared field,
 * while isLogin reads the login flag from the user store and gives false when there is no store or
 * no user.
 */
package com.garverix.component.login

import android.content.Context
import android.content.Intent

import com.garverix.component.route.LoginHelper as ILoginHelper
import com.garverix.component.store.user.AbsUserStore
import com.garverix.component.store.user.User
import com.garverix.provider.ProviderHelper

class LoginHelper: ILoginHelper {

    private val store = ProviderHelper.firstByValueType(AbsUserStore::class.java, "user_store") as? AbsUserStore<User>

    override fun login(context: Context, callback: ILoginHelper.Callback?) {
        val intent = Intent("com.garverix.intent.action.LOGIN")
        // NEW_TASK lets a non-Activity context, such as the application context, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setPackage(context.packageName)
        LoginActivity.callback = callback
        context.startActivity(intent)
    }

    override fun isLogin(context: Context): Boolean {
        return store?.get()?.isLogin() ?: false
    }
}
