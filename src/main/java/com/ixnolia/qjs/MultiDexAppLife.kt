/*
 * Installs MultiDex on the base context before the application attaches, in the main process and
 * in child processes alike, so that secondary dex files are loaded first.
 */
package com.ixnolia.qjs

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.garverix.component.sdk.core.AbsAppLifecycle
import com.garverix.component.sdk.core.ChildProcessAppLifecycle
import com.garverix.component.sdk.core.MainProcessAppLifecycle

class MultiDexAppLife : AbsAppLifecycle(), MainProcessAppLifecycle, ChildProcessAppLifecycle {
    override fun onPreAttachBaseContext(application: Application, baseContext: Context) {
        MultiDex.install(baseContext)
    }
}
