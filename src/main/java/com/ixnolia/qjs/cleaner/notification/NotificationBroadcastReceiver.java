/*
 * Receives taps from the notification's PendingIntent and forwards the page id to the callback
 * stored by MyNotificationManager.register.
 */
package com.ixnolia.qjs.cleaner.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    public static final String action = "com.garverix.intent.action.NOTIFICATION";

    @Override

    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. A missing extra yields 0, which matches neither page
        // constant. With no callback registered, the tap is dropped.
        if (TextUtils.equals(intent.getAction(), action)) {
            int intExtra = intent.getIntExtra("notification_jump_page", 0);
            OnNotification onNotification = MyNotificationManager.getOnNotification();
            if (null != onNotification) {
                onNotification.onNotification(context, intExtra);
            }
        }
    }
}
