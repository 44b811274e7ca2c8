package com.garverix.component.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * What the splash offers its delegates.
 */
public interface SplashContext {

    Context getContext();

    Activity getActivity();

    /**
     * The container the splash ad is drawn into.
     */
    ViewGroup getContentGroup();

    /**
     * Releases the hold of a delegate whose onCreate returned true; any thread may call it.
     */
    void countDown(SplashDelegate delegate);
}
