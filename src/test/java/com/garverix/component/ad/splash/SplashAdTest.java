/*
 * Drives the splash screen with the stub server's splash ad. One test checks the countdown on the
 * skip label and the move to home when it runs out. The other checks that a tap opens the ad's
 * landing page and that skip ends the splash. Both start from splashWithAd, which launches the app
 * and waits until the ad and the skip label are in the splash content.
 */
package com.garverix.component.ad.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garverix.component.ad.AdSteps;
import com.garverix.component.ad.api.sdk.R;
import com.garverix.component.ad.api.sdk.webview.GarveRixWebViewActivity;
import com.garverix.provider.ProviderHelper;
import com.ixnolia.qjs.AppStart;
import com.ixnolia.qjs.AppTestRunner;
import com.ixnolia.qjs.home.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash shows the server's splash ad, and its countdown or skip goes on to home; a tap opens the ad's page. */
@RunWith(AppTestRunner.class)
public class SplashAdTest {

    private Activity splash;
    private ViewGroup content;

    private void splashWithAd() throws Exception {
        splash = AdSteps.launch();
        content = splash.findViewById(com.garverix.component.splash.R.id.splash_content);
        // Two children mean the ad view at index 0 and the skip view at index 1 are both attached.
        // skip() and the tap in the tests rely on that order.
        AdSteps.waitFor(() -> content.getChildCount() == 2);
    }

    private TextView skip() {
        return content.getChildAt(1).findViewById(R.id.text);
    }

    @Test
    public void adCountsDownToHome() throws Exception {
        splashWithAd();
        // The ad's own countdown is hidden; the skip label counts the seconds.
        assertEquals(View.GONE, content.getChildAt(0).findViewById(R.id.garverix_tv_count_down).getVisibility());
        assertEquals(splash.getString(R.string.ad_splash_wait_time_format, 5), skip().getText().toString());
        assertEquals(1, AdSteps.tracked("impression qz_splash"));
        // The label starts at 5. After the main looper's clock moves 2 seconds it reads 3, so it
        // counts down once per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(splash.getString(R.string.ad_splash_wait_time_format, 3), skip().getText().toString());
        assertFalse(splash.isFinishing());
        // The remaining 3 seconds take the count from 3 to 0. The splash then finishes, and
        // HomeActivity is the next started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppStart.idleUntil(splash::isFinishing);
        assertEquals(HomeActivity.class, AppStart.next().getClass());
    }

    @Test
    public void tapOpensLandingPageAndSkipGoesHome() throws Exception {
        splashWithAd();
        content.getChildAt(0).performClick();
        // Robolectric only records the intent the tap starts, so the test takes that intent and
        // starts the web page itself.
        Intent page = shadowOf(AppStart.app()).getNextStartedActivity();
        Activity web = AppStart.start(page);
        assertEquals(GarveRixWebViewActivity.class, web.getClass());
        assertEquals(ProviderHelper.first("h5_base_url") + "/ad.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.garverix_api_webview)).getLastLoadedUrl());
        AdSteps.waitFor(() -> AdSteps.tracked("click qz_splash") == 1);
        skip().performClick();
        AppStart.idleUntil(splash::isFinishing);
        assertEquals(HomeActivity.class, AppStart.next().getClass());
    }
}
