/*
 * Gives the splash flow an intent for `HomeActivity` and ignores the incoming intent; `onCreate`
 * returns false without doing other work.
 */
package com.ixnolia.qjs.home

import android.content.Intent

import com.garverix.component.splash.SplashContext
import com.garverix.component.splash.SplashDelegate

class HomeSplashDelegate : SplashDelegate {

    override fun onCreate(context: SplashContext): Boolean {
        return false
    }

    override fun getHomeIntent(context: SplashContext, intent: Intent?): Intent {
        return Intent(context.context, HomeActivity::class.java)
    }
}
