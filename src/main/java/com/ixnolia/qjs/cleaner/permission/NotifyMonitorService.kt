/*
 * Empty notification listener whose component is toggled by the notification-access state check.
 */
package com.ixnolia.qjs.cleaner.permission

import android.service.notification.NotificationListenerService

class NotifyMonitorService : NotificationListenerService() {

}
