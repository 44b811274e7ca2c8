/*
 * Handles route actions for the native "home" page by starting `HomeActivity` with a tab index
 * taken from the action. It returns true when it handles the action and false otherwise.
 */
package com.ixnolia.qjs.home

import android.content.Intent

import com.garverix.component.model.RouteAction
import com.garverix.component.route.RouteContext
import com.garverix.component.route.RouteHolder

class HomeRouteHolder : RouteHolder {

    override fun holdRoute(context: RouteContext, action: RouteAction): Boolean {
        if (action.isNativeType && "home" == action.pageName) {
            // 打开主页
            val intent = Intent(context.context, HomeActivity::class.java).apply {
                // This flag lets `startActivity` work when the route's context is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // For example, "2" gives index 2, while a null or non-numeric value such as "abc"
                // gives 0.
                val index = action.extParams?.toIntOrNull() ?: 0
                putExtra("HomeActivity_index", index)
            }
            context.context.startActivity(intent)
            return true
        } else {
            return false
        }
    }

}
