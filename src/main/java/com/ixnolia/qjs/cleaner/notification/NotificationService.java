/*
 * Keeps the cleaner notification posted and runs a periodic refresh. onStartCommand builds the
 * notification from the stored junk amount, posting it with notify before API 26 and as a
 * foreground notification from API 26. It then starts one Timer whose RefreshTask runs every 3
 * seconds. Each tick asks MyNotificationManager to refresh the notification at most once per five
 * minutes, tracked by a stored timestamp. When overlays are allowed, each tick also shows, hides
 * or updates the floating window depending on whether a launcher is in front. Stored values come
 * from one lazily created QkStorage.
 */
package com.ixnolia.qjs.cleaner.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.garverix.component.storage.base.IStorage;
import com.garverix.component.storage.impl.QkStorage;
import com.ixnolia.qjs.cleaner.clean.utils.CleanUtil;
import com.ixnolia.qjs.cleaner.floatwindow.MyWindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service {

    private Timer timer;
    private QkStorage storage;
    private StepBinder stepBinder = new StepBinder();
    /**
     * Created with the service, so it posts to the main looper. The window calls need this because
     * TimerTask runs on the Timer's own thread.
     */
    private Handler handler= new Handler();

    /**
     * Lets a client in the same process that binds to the service get the service object directly.
     */
    public class StepBinder extends Binder {
        public NotificationService getService() {
            return NotificationService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return stepBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_REDELIVER_INTENT makes a restart after the process is killed redeliver the last
        // intent, so these extras are read again.
        int notificationId = intent.getIntExtra("notificationId",
                MyNotificationManager.NOTIFICATION_ID);
        int smallIcon = intent.getIntExtra("smallIcon", 1);
        int largeIcon = intent.getIntExtra("largeIcon", 1);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startNotification(notificationId, smallIcon, largeIcon);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calls this class's two-int overload below, which builds the notification and then
            // calls the framework startForeground.
            startForeground(smallIcon, largeIcon);
        }
        // Only one timer exists per service lifetime, so repeated start commands do not add more.
        // The first run is immediate, then every 3000 ms.
        if (null == timer) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new RefreshTask(), 0, 3 * 1000);
        }
        return Service.START_REDELIVER_INTENT;
    }

    private void startNotification(int notificationId, int smallIcon, int largeIcon) {
        // Falls back to 100 * 1000 = 100000 when nothing is stored. The coin count starts at a
        // fixed 100 until the server-driven update replaces it.
        long junkNum = getStorage(this).getLong("current_junk_num", 100 * 1000);
        String[] strings = CleanUtil.formatFileSize(this, junkNum);
        int pageId = 0;
        if (!"0.00".equals(strings[0])) {
            pageId = MyNotificationManager.NOTIFICATION_CLEAN_JUNK_PAGE;
        } else {
            pageId = MyNotificationManager.NOTIFICATION_HOME_PAGE;
        }
        NotificationCompat.Builder builder = MyNotificationManager.createNotificationBuilder(getApplicationContext(),
                smallIcon,
                strings[0], strings[1], 100, pageId);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManagerCompat.notify(notificationId, notification);
    }


    public void startForeground(int smallIcon, int largeIcon) {
        long junkNum = getStorage(this).getLong("current_junk_num", 100 * 1000);
        String[] strings = CleanUtil.formatFileSize(this, junkNum);
        int pageId = 0;
        if (!"0.00".equals(strings[0])) {
            pageId = MyNotificationManager.NOTIFICATION_CLEAN_JUNK_PAGE;
        } else {
            pageId = MyNotificationManager.NOTIFICATION_HOME_PAGE;
        }
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        NotificationCompat.Builder builder = MyNotificationManager.createNotificationBuilder(getApplicationContext(),
                smallIcon,
                strings[0], strings[1], 100, pageId);
        NotificationChannel notificationChannel = new NotificationChannel("qjs10001", "趣加速",
                NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setSound(null, null);
        notificationManagerCompat.createNotificationChannel(notificationChannel);
        builder.setChannelId("qjs10001");
        Notification notification = builder.build();
        // Unlike the notify paths, the flags here are replaced with only FLAG_FOREGROUND_SERVICE.
        notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        startForeground(MyNotificationManager.NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        // Cleared so a later start of the service creates a fresh timer.
        timer = null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            // The notification refresh runs on every tick whatever the overlay permission. The
            // permission check gates only the floating window.
            updateNotification();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    return;
                } else {
                    handleWindowManager();
                }
            } else {
                //低于 6.0 的版本 不需要权限
                handleWindowManager();
            }
        }
    }

    /**
     * A launcher in front with no window creates the small window. Another app in front with a
     * window showing removes the small and big windows. A launcher in front with the window
     * showing updates the used percentage. Any other app in front with no window does nothing.
     */
    private void handleWindowManager() {
        if (isHome() && !MyWindowManager.isWindowShowing()) {
            handler.post(()->{
                MyWindowManager.createSmallWindow(getApplicationContext());
            });
        } else if (!isHome() && MyWindowManager.isWindowShowing()) {
            handler.post(()->{
                MyWindowManager.removeSmallWindow(getApplicationContext());
                MyWindowManager.removeBigWindow(getApplicationContext());
            });
        } else if (isHome() && MyWindowManager.isWindowShowing()) {
            handler.post(()->{
                MyWindowManager.updateUsedPercent(getApplicationContext());
            });
        }
    }

    private void updateNotification() {
        // Refreshes when no time is stored (0) or when at least 300000 ms have passed. For
        // example, a stamp 200000 ms old skips this tick. The new stamp is saved before the
        // request, so a failed request still waits five minutes.
        long lastTime = getStorage(this).getLong("clean_junk_time", 0);
        long spaceTime = System.currentTimeMillis() - lastTime;
        boolean isNeedRefresh = spaceTime >= 5 * 60 * 1000;

        if (lastTime == 0 || isNeedRefresh) {
            getStorage(this).putLong("clean_junk_time", System.currentTimeMillis());
            long junkNum = getStorage(this).getLong("current_junk_num", 100 * 1000);
            MyNotificationManager.updateNotification(this, junkNum);
        }
    }

    /**
     * 判断当前界面是否是桌面
     */
    private boolean isHome() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        // Only the single top task is examined. No result or no top activity counts as not home.
        if (rti == null || rti.isEmpty() || rti.get(0).topActivity == null) {
            return false;
        }
        return getHomes().contains(rti.get(0).topActivity.getPackageName());
    }

    /**
     * 获得属于桌面的应用的应用包名称
     *
     * @return 返回包含所有包名的字符串列表
     */
    private List<String> getHomes() {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = this.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Collects the package of every activity that resolves the home intent, so any installed
        // launcher counts.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    private IStorage getStorage(Context context) {
        // Created once per service instance and reused by every read and write above.
        if (null == storage) {
            storage = new QkStorage(context, "global_Z2xvYmFs", true, "STORAGE_KEY_PLACEHOLDER");
        }
        return storage;
    }
}
