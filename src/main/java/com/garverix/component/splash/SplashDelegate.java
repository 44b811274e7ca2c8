package com.garverix.component.splash;

import android.content.Intent;

/**
 * One step of the splash, registered as a service; the steps run in registration order.
 */
public interface SplashDelegate {

    /**
     * @return true to hold the splash until this delegate calls {@link SplashContext#countDown}
     */
    boolean onCreate(SplashContext context);

    /**
     * Each delegate in turn gets the intent built so far (null for the first) and returns the
     * intent to start when the splash ends, or null for none.
     */
    Intent getHomeIntent(SplashContext context, Intent intent);
}
