/*
 * Platform web view subclass in which every constructor builds the view from an adjusted context
 * and marks it as not important for accessibility. It also passes each scroll change to one
 * optional listener after the platform has handled it.
 */
package com.garverix.component.webview.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.core.view.ViewCompat;

import com.garverix.component.webview.IWebView;

/**
 * 自定义的webview<br/>
 */
public class CustomWebView extends WebView {
    /**
     * Single listener; setting a new one replaces the old, and null turns forwarding off.
     */
    private IWebView.OnScrollChangeListener mOnScrollChangeListener;

    public CustomWebView(Context context) {
        super(getFixedContext(context));
        // ViewCompat sets the accessibility flag in a way that works across API levels.
        ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
        ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
        ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
        ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so the view finishes its own scroll handling before the
        // listener gets the new offsets (l, t) and old offsets (oldl, oldt).
        super.onScrollChanged(l, t, oldl, oldt);
        if(mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }


    /**
     * 在Android 5.x上使用新的Configuration创建的Context初始化WebView<br/>
     */
    @SuppressLint("ObsoleteSdkInt")
    private static Context getFixedContext(Context context) {
        // Only API 21 and 22 match; on those the view gets a context built from an empty
        // Configuration, and on every other level the given context is used unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return context.createConfigurationContext(new Configuration());
        return context;
    }

    public void setOnScrollChangeListener(IWebView.OnScrollChangeListener onScrollChangeListener) {
        // Takes effect on the next scroll change; no change already delivered is replayed.
        this.mOnScrollChangeListener = onScrollChangeListener;
    }
}
