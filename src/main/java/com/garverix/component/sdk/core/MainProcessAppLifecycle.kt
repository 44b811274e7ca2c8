package com.garverix.component.sdk.core

/**
 * 应用主进程生命周期
 */

interface MainProcessAppLifecycle : AppLifecycle
