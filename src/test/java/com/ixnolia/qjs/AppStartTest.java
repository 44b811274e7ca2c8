package com.ixnolia.qjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.garverix.component.http.HttpHelper;
import com.garverix.component.intent.IntentHelper;
import com.garverix.component.store.config.Config;
import com.garverix.provider.ProviderHelper;
import com.ixnolia.qjs.home.HomeActivity;
import com.ixnolia.qjs.webview.WebPages;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start: the launcher, through the privacy gate and the splash, to the home screen and its tabs.
 * Run alone (README), the first test is the start command: it prints what each screen shows.
 */
@RunWith(AppTestRunner.class)
public class AppStartTest {

    @Test
    public void startsThroughSplashToHome() throws Exception {
        Activity splash = AppStart.launch();
        print(splash);
        assertTrue(AppStart.passPrivacyGate(splash));
        AppStart.idleUntil(splash::isFinishing);
        Activity home = AppStart.next();
        assertTrue(home instanceof HomeActivity);
        ViewGroup tabs = home.findViewById(com.garverix.component.home.R.id.bottom);
        assertEquals(3, tabs.getChildCount());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            // A second for the tab's data to come from the stub server.
            long shown = System.currentTimeMillis() + 1000;
            AppStart.idleUntil(() -> System.currentTimeMillis() > shown);
            print(home);
        }
    }

    @Test
    public void theSplashWaitsForTheConfigItHolds() throws Exception {
        Activity splash = AppStart.launch();
        AppStart.passPrivacyGate(splash);
        // No time has passed: the config load (and the splash ad) still hold the splash.
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(AppStart.app()).peekNextStartedActivity());
        AppStart.idleUntil(splash::isFinishing);
        assertTrue(AppStart.next() instanceof HomeActivity);
        // The server's config is merged into the stored one by then.
        Config config = ProviderHelper.firstByValueType(Config.class, Config.KEY_PROVIDER);
        assertTrue(config.adConfig.allAppIds, config.adConfig.allAppIds.length() > 4);
        // Later requests carry the ad SDKs' app ids.
        String[] sent = new String[1];
        OkHttpClient client = HttpHelper.newDefaultBuilder().addNetworkInterceptor(chain -> {
            sent[0] = chain.request().url().queryParameter("adsAppIds");
            return chain.proceed(chain.request());
        }).build();
        client.newCall(new Request.Builder().url(ProviderHelper.<String>first("url_user_info")).build()).execute().close();
        assertEquals(config.adConfig.allAppIds, sent[0]);
    }

    @Test
    public void privacyGateOpensOnFirstStartOnly() throws Exception {
        Activity first = AppStart.launch();
        assertTrue(AppStart.passPrivacyGate(first));
        AppStart.idleUntil(first::isFinishing);
        Activity second = AppStart.launch();
        assertFalse(AppStart.passPrivacyGate(second));
    }

    @Test
    public void homeActionWithIndexOpensThatTab() throws Exception {
        AppStart.home();
        FragmentActivity home = (FragmentActivity) AppStart.start(IntentHelper.getHomeIntent(AppStart.app(), 2));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("mine").isVisible());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("cleaner"));
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : AppStart.texts(activity)) {
            System.out.println("   " + text);
        }
        WebView page = WebPages.webView(activity);
        if (page != null) {
            System.out.println("   [web page " + page.getUrl() + "]");
        }
    }
}
