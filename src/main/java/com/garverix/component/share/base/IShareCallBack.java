/*
 * Receives share events per platform: start, a result, an error with its cause, or cancellation.
 */
package com.garverix.component.share.base;

public interface IShareCallBack {
    void onStart(SharePlatform platform);
    void onResult(SharePlatform platform);
    void onError(SharePlatform platform, Throwable throwable);
    void onCancel(SharePlatform platform);
}
