package com.garverix.component.sdk.core

/**
 * activity子进程生命周期
 */
interface ChildProcessActivityLifecycle : ActivityLifecycle
