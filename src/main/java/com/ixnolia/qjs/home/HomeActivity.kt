package com.ixnolia.qjs.home

import android.content.Intent
import com.garverix.component.home.AbsHomeActivity
import com.garverix.component.intent.IntentConstant

/**
 * The home screen: one tab per registered IHomeModule. The extra HomeActivity_index picks the tab,
 * both at start and when the activity, already running, gets a new intent.
 */
class HomeActivity : AbsHomeActivity() {

    override fun getDefaultModuleIndex(): Int {
        return intent.getIntExtra(IntentConstant.ARG_HOME_INDEX, 0)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        switchModule(defaultModuleIndex, false)
    }
}
