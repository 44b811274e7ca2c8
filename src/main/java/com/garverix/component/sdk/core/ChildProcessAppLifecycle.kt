package com.garverix.component.sdk.core

/**
 * 应用子进程生命周期
 */

interface ChildProcessAppLifecycle : AppLifecycle
