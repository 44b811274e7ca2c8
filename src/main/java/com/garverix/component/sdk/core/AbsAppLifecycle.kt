package com.garverix.component.sdk.core

import android.app.Application
import android.content.Context

/**
 * 生命周期回调类
 */
abstract class AbsAppLifecycle : AppLifecycle {
    /**
     * 调用父类的 attachBaseContext 方法之前被回调
     *
     * @param application    Application
     * @param baseContext Context
     */
    override fun onPreAttachBaseContext(application: Application, baseContext: Context) {

    }

    /**
     * 在 attachBaseContext(Context) 方法中被回调
     *
     * @param application    Application
     * @param baseContext Context
     */
    override fun onAttachBaseContext(application: Application, baseContext: Context) {

    }

    /**
     * 在 attachBaseContext(Context) 方法之后被回调
     *
     * @param application    Application
     * @param baseContext Context
     */
    override fun onAttachBaseContextCalled(application: Application, baseContext: Context) {

    }

    /**
     * 在 onCreate() 方法中被回调
     *
     * @param application Application
     */
    override fun onCreate(application: Application) {

    }

    /**
     * 在 onCreate() 方法之前被回调
     *
     * @param application Application
     */
    override fun onPreCreate(application: Application) {

    }

    /**
     * 在 onCreate() 方法之后被回调
     *
     * @param application Application
     */
    override fun onCreateCalled(application: Application) {

    }
}
