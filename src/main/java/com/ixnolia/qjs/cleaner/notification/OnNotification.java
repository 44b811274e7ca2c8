/*
 * Callback that receives the page id from a notification tap.
 */
package com.ixnolia.qjs.cleaner.notification;

import android.content.Context;

public interface OnNotification {
    void onNotification(Context context, int pageId);
}
