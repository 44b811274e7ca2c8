package com.ixnolia.qjs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TestServer;

/**
 * Starts the app as Android would (the manifest's Application, then its launcher activity), against
 * the stub server, and follows the activities it starts.
 */
public final class AppStart {

    private AppStart() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the launcher activity of the manifest. */
    public static Activity launch() throws Exception {
        TestServer.get();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /**
     * Launches the app and goes on, as a user would, through the privacy gate and the splash to the
     * screen it opens (home).
     */
    public static Activity home() throws Exception {
        Activity splash = launch();
        passPrivacyGate(splash);
        idleUntil(splash::isFinishing);
        return next();
    }

    /**
     * When the splash has opened the privacy gate, agrees to it and allows the permissions it asks
     * for; returns whether the gate was open.
     */
    public static boolean passPrivacyGate(Activity splash) throws Exception {
        ShadowActivity.IntentForResult gate = shadowOf(splash).getNextStartedActivityForResult();
        if (gate == null || !gate.intent.getComponent().getClassName().endsWith(".PrivacyAndPermissionActivity")) {
            return false;
        }
        Activity pp = start(gate.intent);
        ShadowDialog.getLatestDialog().findViewById(com.garverix.component.pp.R.id.text2).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(pp).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(app()).grantPermissions(asked.requestedPermissions);
            pp.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
        }
        shadowOf(splash).receiveResult(gate.intent, shadowOf(pp).getResultCode(), shadowOf(pp).getResultIntent());
        // What the gate started (the permission request, the gate itself) is done with.
        while (shadowOf(splash).getNextStartedActivityForResult() != null) {
            continue;
        }
        shadowOf(app()).clearNextStartedActivities();
        idle();
        return true;
    }

    /** Creates, starts and resumes the activity that Android resolves for the intent. */
    public static Activity start(Intent intent) throws Exception {
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new AssertionError("no activity for " + intent);
        }
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity the app asked for last (forgetting those asked for before), or fails when it asked for none. */
    public static Activity next() throws Exception {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        shadowOf(app()).clearNextStartedActivities();
        return start(intent);
    }

    /** Runs the main looper, letting a little time pass, until the condition holds (at most 20 s of app time). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a user sees on the screen, top to bottom, then left to right. */
    public static List<String> texts(Activity activity) {
        List<TextView> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        views.sort((a, b) -> {
            int[] pa = new int[2];
            int[] pb = new int[2];
            a.getLocationOnScreen(pa);
            b.getLocationOnScreen(pb);
            return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
        });
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private static void collect(View view, List<TextView> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
