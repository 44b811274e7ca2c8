/*
 * Exercises the app's system-level features end to end under Robolectric: the ongoing
 * notification, the floating window over the home launcher, and the pop-ups shown when packages
 * are added or removed. Each test first shapes the fake device: a file on external storage,
 * overlay permission, a launcher as the top task, or installed packages. It then opens the home
 * screen with Steps.home(), which queues the service start that service() takes. Results that
 * appear later are awaited with Steps.until, and the two tests that build the service destroy it
 * at the end.
 */
package com.ixnolia.qjs.cleaner;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnolia.qjs.AppStart;
import com.ixnolia.qjs.AppTestRunner;
import com.ixnolia.qjs.cleaner.clean.JunkCleanActivity;
import com.ixnolia.qjs.cleaner.notification.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Collections;

import static com.ixnolia.qjs.cleaner.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 to 15: the ongoing notification, the float window with its rocket, and the install pop-ups. */
@RunWith(AppTestRunner.class)
@Config(shadows = Steps.UidStorageStats.class)
public class SystemTest {

    /**
     * Casts the found view to TextView, so it throws ClassCastException if the id names another
     * kind of view, and NullPointerException if the id is not under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Android starts the service the tab asked for. */
    private static ServiceController<NotificationService> service() {
        // getNextStartedService takes the start intent off the queue, so each call consumes the
        // next start the app made.
        Intent intent = shadowOf(AppStart.app()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());
        // Builds the service with the very intent the app sent, then runs onCreate and
        // onStartCommand with flags 0 and start id 1, as for a first start.
        return Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void notificationShowsJunkAndCoinsAndOpensTheCleaner() throws Exception {
        // A 2 MiB file is the junk the notification reports: 2 * 1024 * 1024 bytes is shown as
        // 2.00 with the unit MB below. It is created before the home screen and the service start.
        File apk = new File(Environment.getExternalStorageDirectory(), "old.apk");
        try (RandomAccessFile out = new RandomAccessFile(apk, "rw")) {
            // setLength gives the file its exact size without writing any content.
            out.setLength(2 * 1024 * 1024);
        }
        Steps.home();
        ServiceController<NotificationService> service = service();
        // The service must have called startForeground; a null here means it never posted a
        // foreground notification.
        assertTrue(shadowOf(service.get()).getLastForegroundNotification() != null);
        NotificationManager manager = AppStart.app().getSystemService(NotificationManager.class);
        // The coin total is not there on the first post, so the notification with id 1010235 is
        // polled until its inflated coin_num reads 110.
        until(() -> {
            Notification n = shadowOf(manager).getNotification(1010235);
            // The four energy balls are ready: 20 + 10 + 30 + 50 coins.
            return n != null && "110".equals(text(n.contentView.apply(AppStart.app(), new FrameLayout(AppStart.app())), R.id.coin_num));
        });
        Notification notification = shadowOf(manager).getNotification(1010235);
        // contentView is a RemoteViews; applying it to a throwaway FrameLayout parent inflates
        // real views whose text can be read by id.
        View content = notification.contentView.apply(AppStart.app(), new FrameLayout(AppStart.app()));
        assertEquals("2.00", text(content, R.id.junk_num));
        assertEquals("MB", text(content, R.id.junk_num_unit));
        // Sending the content PendingIntent and idling runs the same start that a tap on the
        // notification would.
        notification.contentIntent.send();
        AppStart.idle();
        assertEquals(JunkCleanActivity.class, Steps.next().getClass());
        // Ends the service's lifecycle so that onDestroy runs within this test.
        service.destroy();
    }

    @Test
    public void floatWindowOnTheLauncherLaunchesTheRocket() throws Exception {
        // The float window needs overlay permission, so it is granted before the service starts.
        ShadowSettings.setCanDrawOverlays(true);
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        // A MAIN intent filter with the HOME and DEFAULT categories lets the package manager
        // resolve the fake activity as the home app.
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(AppStart.app().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(AppStart.app().getPackageManager()).addIntentFilterForActivity(launcher, home);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = launcher;
        // Making the launcher the top running task tells the app the user is on the home screen,
        // which is when the small float window appears.
        shadowOf(AppStart.app().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        Steps.home();
        ServiceController<NotificationService> service = service();
        until(() -> Steps.window(R.id.circleRingView) != null);
        View small = Steps.window(R.id.circleRingView).getRootView();
        int height = AppStart.app().getResources().getDisplayMetrics().heightPixels;
        long t = SystemClock.uptimeMillis();
        // A down at (0, 0) followed by a move to x 100 at heightPixels drags the small window to
        // the bottom edge. The rocket layout must show while the finger is still down.
        small.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        small.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, height, 0));
        assertTrue(small.findViewById(R.id.rockLayout).isShown());
        // Releasing at the bottom launches the rocket. The result window then appears, and its
        // title must begin with 加速完成.
        small.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, height, 0));
        until(() -> Steps.window(R.id.window_title) != null);
        assertTrue(text(Steps.window(R.id.window_title).getRootView(), R.id.window_title).startsWith("加速完成"));
        // The window's button closes it and then starts the home activity. The extra defaults to 0
        // here, so an intent without it fails the index 1 check.
        Steps.window(R.id.button).performClick();
        AppStart.idle();
        assertEquals(null, Steps.window(R.id.window_title));
        until(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null);
        Intent open = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("HomeActivity_index", 0));
        service.destroy();
    }

    @Test
    public void installAndUninstallPopUps() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // This app is installed before the home screen opens, so it is already present. Its size
        // of 2 MiB comes back as 2.0MB in the uninstall pop-up.
        Steps.install("com.example.news", 10103, 0, 2 * 1024 * 1024);
        Steps.home();
        Thread.sleep(500);
        // Installed after the home screen, with a size of 5 * 1024 * 1024 bytes, which the install
        // pop-up shows as 5.0MB.
        Steps.install("com.example.game", 10104, 0, 5 * 1024 * 1024);
        // Like most apps since Android 8, it has an adaptive icon.
        PackageManager pm = AppStart.app().getPackageManager();
        shadowOf(pm).setApplicationIcon("com.example.game", pm.getDefaultActivityIcon());
        // The ACTION_PACKAGE_ADDED broadcast with a package: URI is what makes the app show the
        // install pop-up.
        AppStart.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        until(() -> Steps.window(R.id.install_app_des1) != null);
        assertEquals("新安装game，占用5.0MB", text(Steps.window(R.id.install_app_des1).getRootView(), R.id.install_app_des1));
        // The assertion follows the click with no idle, so button1 must remove the window at once.
        Steps.window(R.id.button1).performClick();
        assertEquals(null, Steps.window(R.id.install_app_des1));

        // Removing the app installed earlier brings a leftover-junk pop-up carrying the 2.0MB
        // given at install.
        AppStart.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.news")));
        until(() -> Steps.window(R.id.install_app_des1) != null);
        assertEquals("news已卸载，残留2.0MB垃圾", text(Steps.window(R.id.install_app_des1).getRootView(), R.id.install_app_des1));
        // button2 of the uninstall pop-up opens the junk cleaner.
        Steps.window(R.id.button2).performClick();
        assertEquals(JunkCleanActivity.class, Steps.next().getClass());
    }
}
