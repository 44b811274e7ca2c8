package com.garverix.component.ad;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garverix.component.intent.IntentHelper;
import com.garverix.provider.ProviderHelper;
import com.ixnolia.qjs.AppStart;
import com.ixnolia.qjs.webview.WebPages;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.TestServer;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the ad tests: the app's start as a user gets through it, and waits on the app's network calls. */
public final class AdSteps {

    private AdSteps() {
    }

    /** Launches the app, past the privacy gate on a first start. */
    public static Activity launch() throws Exception {
        Activity splash = AppStart.launch();
        AppStart.passPrivacyGate(splash);
        return splash;
    }

    /** The app started through its splash to home, the user signed in with WeChat on the login page. */
    public static Activity signedInHome() throws Exception {
        Activity home = AppStart.home();
        Activity login = AppStart.start(IntentHelper.getLoginIntent(home));
        ((CheckBox) login.findViewById(com.garverix.component.login.R.id.view1)).setChecked(true);
        login.findViewById(com.garverix.component.login.R.id.view).performClick();
        waitFor(login::isFinishing);
        return home;
    }

    /** The stub ad's video, as the media player finds it: 3 s long. */
    public static void serveVideo() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ProviderHelper.first("h5_base_url") + "/ad.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Runs the main looper, without moving the app's clock, until the app's network work has led to the condition. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            AppStart.idle();
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** How many times the app reported the event ("impression qz_view", "click qz_view") to the ad's tracking links. */
    public static long tracked(String event) {
        try {
            return TestServer.get().api.events().stream().filter(event::equals).count();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    public static View text(View root, String text) {
        return WebPages.find(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text));
    }
}
