package com.garverix.component.sdk.core

import android.app.Application
import android.content.Context

/**
 * 生命周期回调接口类
 */
interface AppLifecycle {

    /**
     * 在 attachBaseContext(Context) 方法之前被回调
     *
     * @param application    Application
     * @param baseContext Context
     */
    fun onPreAttachBaseContext(application: Application, baseContext: Context)

    /**
     * 在 attachBaseContext(Context) 方法中被回调
     *
     * @param application    Application
     * @param baseContext Context
     */
    fun onAttachBaseContext(application: Application, baseContext: Context)

    /**
     * 在 attachBaseContext(Context) 方法之后被回调
     *
     * @param application    Application
     * @param baseContext Context
     */
    fun onAttachBaseContextCalled(application: Application, baseContext: Context)

    /**
     * 在 onCreate() 方法之前被回调
     *
     * @param application Application
     */
    fun onPreCreate(application: Application)

    /**
     * 在 onCreate() 方法中被回调
     *
     * @param application Application
     */
    fun onCreate(application: Application)

    /**
     * 在 onCreate() 方法之后被回调
     *
     * @param application Application
     */
    fun onCreateCalled(application: Application)
}
