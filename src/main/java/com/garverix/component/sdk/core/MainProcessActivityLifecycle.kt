package com.garverix.component.sdk.core

/**
 * activity主进程生命周期
 */
interface MainProcessActivityLifecycle : ActivityLifecycle
