/*
 * Shares the provided content from an activity to one platform and reports progress through the
 * callback.
 */
package com.garverix.component.share.base;

import android.app.Activity;

public interface IShareHandler {
    void toShare(Activity activity, SharePlatform platform, IShareContentProvider provider, IShareCallBack callBack, Interceptor interceptor, String wxApiId);
}
