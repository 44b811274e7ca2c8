/*
 * Static coordinator for the persistent cleaner notification. start launches NotificationService
 * with the icons as extras, as a foreground service on API 26+. register hooks
 * NotificationBroadcastReceiver for taps and stores the OnNotification callback, which the
 * receiver reads back through getOnNotification. updateNotification fetches the coin count from
 * the server and reposts the notification under the same id. createNotificationBuilder is shared
 * with NotificationService, so every path builds the same custom layout. Because register passes
 * the receiver that the public start creates, start has to run first.
 */
package com.ixnolia.qjs.cleaner.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.NoticeGold;
import com.ixnolia.qjs.cleaner.clean.utils.CleanUtil;
import com.ixnolia.qjs.cleaner.http.JunkHttpHelper;
import com.ixnolia.qjs.cleaner.soft.InstallOrUnInstallReceiver;

import io.reactivex.disposables.Disposable;

public class MyNotificationManager {

    /**
     * NOTIFICATION_ID is used both for the service's foreground notification and for later
     * updates, so each update replaces the visible one. The page constants travel as the tap
     * broadcast's extra.
     */
    public static final int NOTIFICATION_ID = 1010235;
    public static final int NOTIFICATION_HOME_PAGE = 1000;
    public static final int NOTIFICATION_CLEAN_JUNK_PAGE = 1001;

    private static OnNotification onNotification;
    private static Intent notificationIntent;
    private static NotificationBroadcastReceiver mNotificationBroadcastReceiver;
    private static InstallOrUnInstallReceiver installOrUnInstallReceiver;

    /**
     * The receiver is created here rather than in register. Calling register before this leaves it
     * registering a null receiver, so taps are never delivered.
     */
    public static void start(Context context, int smallIcon, int largeIcon) {
        mNotificationBroadcastReceiver = new NotificationBroadcastReceiver();
        start(context, NOTIFICATION_ID, smallIcon, largeIcon);
    }

    /**
     * The extras are read back by NotificationService.onStartCommand. The intent is kept so
     * stopService can later target the same service.
     */
    private static void start(Context context, int notificationId, int smallIcon, int largeIcon) {
        notificationIntent = new Intent(context, NotificationService.class);
        notificationIntent.putExtra("notificationId", notificationId);
        notificationIntent.putExtra("smallIcon", smallIcon);
        notificationIntent.putExtra("largeIcon", largeIcon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // A failure to start the foreground service is only printed, and the caller is not
                // told.
                ContextCompat.startForegroundService(context, notificationIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            context.startService(notificationIntent);
        }
    }

    /**
     * Does nothing if start was never called.
     */
    public static void stopService(Context context) {
        if (notificationIntent != null) {
            context.stopService(notificationIntent);
        }
    }

    public static void register(Context context, OnNotification onNotification) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NotificationBroadcastReceiver.action);
        context.registerReceiver(mNotificationBroadcastReceiver, intentFilter);
        // A later call replaces the stored callback. Only one callback is active at a time.
        MyNotificationManager.onNotification = onNotification;
    }

    public static void unRegister(Context context) {
        if (mNotificationBroadcastReceiver != null) {
            context.unregisterReceiver(mNotificationBroadcastReceiver);
        }
    }

    public static void registerInstallOrUnInstall(Context context) {
        installOrUnInstallReceiver = new InstallOrUnInstallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package add and remove broadcasts carry package: URIs. Without this data scheme the
        // filter would not match them.
        filter.addDataScheme("package");
        context.registerReceiver(installOrUnInstallReceiver, filter);
    }

    public static void unRegisterInstallOrUnInstall(Context context) {
        if (installOrUnInstallReceiver != null) {
            context.unregisterReceiver(installOrUnInstallReceiver);
        }
    }

    /**
     * junkNum is formatted into a value and unit by CleanUtil.formatFileSize. The server's coin
     * count is used only when the response is OK, otherwise 0 is shown. Errors are only printed.
     */
    public static void updateNotification(Context context, long junkNum) {
        Disposable disposable = JunkHttpHelper.getJunkApi().noticeGold().subscribe(result -> {
            String[] strings = CleanUtil.formatFileSize(context, junkNum);
            int pageId = 0;
            // A formatted value of exactly "0.00" means nothing to clean and opens the home page
            // (1000). Any other text opens the clean page (1001).
            if (!"0.00".equals(strings[0])) {
                pageId = NOTIFICATION_CLEAN_JUNK_PAGE;
            } else {
                pageId = NOTIFICATION_HOME_PAGE;
            }
            NotificationCompat.Builder builder;
            if (result != null && result.isOKResult()) {
                NoticeGold noticeGold = result.data;
                builder = createNotificationBuilder(context, R.drawable.small_logo,
                        strings[0], strings[1], noticeGold.getCoinNum(), pageId);
            } else {
                builder = createNotificationBuilder(context, R.drawable.small_logo,
                        strings[0], strings[1], 0, pageId);
            }
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            if (Build.VERSION.SDK_INT >= 26) {
                // Re-creating a channel with the same id does not add a duplicate. The channel's
                // sound is cleared so updates stay silent.
                NotificationChannel notificationChannel = new NotificationChannel("qjs10001", "趣加速", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setSound(null, null);
                notificationManagerCompat.createNotificationChannel(notificationChannel);
                builder.setChannelId("qjs10001");
            }
            Notification notification = builder.build();
            // Assigning the flag replaces any flags the builder set, leaving only no-clear, so the
            // user cannot swipe the notification away.
            notification.flags = Notification.FLAG_NO_CLEAR;
            notificationManagerCompat.notify(NOTIFICATION_ID, notification);
        }, Throwable::printStackTrace);

        disposable.isDisposed();
    }

    /**
     * Builds the tap broadcast and the custom view. Request code 1 with FLAG_UPDATE_CURRENT means
     * every notification shares one PendingIntent, whose page extra is overwritten with the latest
     * pageId. The builder's channel id is the context's class name, which callers on API 26+
     * replace with setChannelId.
     */
    static NotificationCompat.Builder createNotificationBuilder(Context context, int smallIcon,
                                                                String junkNum, String junkUnit, int coinNum, int pageId) {
        Intent notificationReceiverIntent = new Intent();
        notificationReceiverIntent.setPackage(context.getPackageName());
        notificationReceiverIntent.putExtra("notification_jump_page", pageId);
        notificationReceiverIntent.setAction(NotificationBroadcastReceiver.action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                1, notificationReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews view_custom = new RemoteViews(context.getPackageName(), R.layout.notification_remote_view_layout);
        view_custom.setTextViewText(R.id.junk_num, junkNum);
        view_custom.setTextViewText(R.id.junk_num_unit, junkUnit);
        view_custom.setTextViewText(R.id.coin_num, String.valueOf(coinNum));
        // The button image follows the page: the clean-junk image for the clean page, the home
        // image otherwise.
        if (pageId == NOTIFICATION_CLEAN_JUNK_PAGE) {
            view_custom.setImageViewResource(R.id.go_clean_junk, R.drawable.go_clean_junk);
        } else {
            view_custom.setImageViewResource(R.id.go_clean_junk, R.drawable.go_clean_home);
        }
        return new NotificationCompat.Builder(context, context.getClass().getName())
                .setSmallIcon(smallIcon)
                .setCustomContentView(view_custom)
                .setPriority(Notification.PRIORITY_LOW)
                .setSound(null)
                .setContentIntent(pendingIntent);
    }

    static OnNotification getOnNotification() {
        return onNotification;
    }
}
