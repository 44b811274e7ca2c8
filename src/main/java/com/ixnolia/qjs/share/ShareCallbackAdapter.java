/*
 * Wraps a callback that may be null, so share code can report every event without checking. Each
 * of the four methods passes its arguments on unchanged when a callback was given, and does
 * nothing otherwise.
 */
package com.ixnolia.qjs.share;

import com.garverix.component.share.base.IShareCallBack;
import com.garverix.component.share.base.SharePlatform;

/**
 * Forwards each share event to the given callback, when there is one.
 */
public class ShareCallbackAdapter implements IShareCallBack {
    /**
     * May be null; it is fixed at construction.
     */
    private final IShareCallBack callBack;

    public ShareCallbackAdapter(IShareCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onStart(SharePlatform platform) {
        if (callBack != null) {
            callBack.onStart(platform);
        }
    }

    @Override
    public void onResult(SharePlatform platform) {
        if (callBack != null) {
            callBack.onResult(platform);
        }
    }

    @Override
    public void onError(SharePlatform platform, Throwable throwable) {
        if (callBack != null) {
            callBack.onError(platform, throwable);
        }
    }

    @Override
    public void onCancel(SharePlatform platform) {
        if (callBack != null) {
            callBack.onCancel(platform);
        }
    }
}
