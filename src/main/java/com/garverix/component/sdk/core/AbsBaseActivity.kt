/*
 * Base activity that calls onPreActivityCreate on every registered ActivityLifecycle before the
 * framework's onCreate runs.
 */
package com.garverix.component.sdk.core

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class AbsBaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleManager.callOnPreActivityCreate(this, savedInstanceState)
        super.onCreate(savedInstanceState)
    }
}
