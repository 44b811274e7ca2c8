package com.ixnolia.qjs.cleaner;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnolia.qjs.AppStart;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowStorageStatsManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.TestServer;

import static org.robolectric.Shadows.shadowOf;

/** The user's steps on the Cleaner tab, and the phone's data that Robolectric lacks. */
final class Steps {

    static StubServer server;

    private Steps() {
    }

    /** The app from its launcher to the Cleaner tab, once the tab shows its panels. */
    static Activity home() throws Exception {
        server = TestServer.get();
        Activity home = AppStart.home();
        until(() -> text(home, R.id.appName).length() > 0);
        return home;
    }

    /** Runs the main looper, letting app time pass, until the condition holds (at most 30 s of real time). */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The dialog of that kind the app shows, once it shows one. */
    static <D extends Dialog> D dialog(Class<D> kind) throws InterruptedException {
        until(() -> shown(kind) != null);
        return shown(kind);
    }

    private static <D extends Dialog> D shown(Class<D> kind) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(dialog) && dialog.isShowing()) {
                return kind.cast(dialog);
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppStart.idle();
    }

    /** The login screen the app opened: the user agrees to the terms and signs in with WeChat. */
    static void login() throws Exception {
        Activity login = AppStart.next();
        ((CheckBox) login.findViewById(R.id.view1)).setChecked(true);
        login.findViewById(R.id.view).performClick();
        until(login::isFinishing);
    }

    /** The texts a dialog shows. */
    static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The view of that id in a window the app added (pop-up, overlay), or null. */
    static View window(int id) {
        WindowManager wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            View view = root.findViewById(id);
            if (view != null && root.isAttachedToWindow()) {
                return view;
            }
        }
        return null;
    }

    /** Taps the tool of that title in the tab's function grid. */
    static void tapTool(Activity home, String title) {
        RecyclerView grid = home.findViewById(R.id.function_recycler_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (title.contentEquals(((TextView) item.findViewById(R.id.function_title)).getText())) {
                item.findViewById(R.id.function_group).performClick();
                return;
            }
        }
        throw new AssertionError("no tool " + title);
    }

    /** The activity the app starts next, once it has asked for one. */
    static Activity next() throws Exception {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppStart.next();
    }

    /** An app the user used in the last minutes. */
    static void used(String name) {
        long now = System.currentTimeMillis();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager.class)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(name)
                        .setFirstTimeStamp(now - 4 * 60000).setLastTimeStamp(now - 60000).setLastTimeUsed(now - 120000).build());
    }

    /** Usage access, as the user grants it in the system settings (off: the mode a phone starts with). */
    static void usageAccess(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(),
                on ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_DEFAULT);
    }

    /** An app installed by the user, with the sizes its storage stats report. */
    static PackageInfo install(String name, int uid, long cache, long code) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.uid = uid;
        info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        info.applicationInfo.nonLocalizedLabel = name.substring(name.lastIndexOf('.') + 1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.cacheBytes = cache;
        stats.codeBytes = code;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, name, Process.myUserHandle(), stats);
        return info;
    }

    /** Storage stats by uid, from the stats Robolectric keeps by package (it answers only those). */
    @Implements(StorageStatsManager.class)
    public static class UidStorageStats extends ShadowStorageStatsManager {
        @Implementation
        protected StorageStats queryStatsForUid(UUID storageUuid, int uid) throws IOException {
            for (PackageInfo info : RuntimeEnvironment.getApplication().getPackageManager().getInstalledPackages(0)) {
                if (info.applicationInfo.uid == uid) {
                    try {
                        return queryStatsForPackage(storageUuid, info.packageName, Process.myUserHandle());
                    } catch (PackageManager.NameNotFoundException e) {
                        throw new IOException(e);
                    }
                }
            }
            throw new IOException("no app with uid " + uid);
        }
    }
}
