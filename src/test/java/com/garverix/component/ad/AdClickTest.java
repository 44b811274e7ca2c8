package com.garverix.component.ad;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garverix.component.ad.api.sdk.webview.GarveRixWebViewActivity;
import com.garverix.component.ad.banner.BannerAdBean;
import com.garverix.component.ad.banner.BannerAdHelper;
import com.garverix.component.ad.view.ViewAdBean;
import com.garverix.component.ad.view.ViewAdHelper;
import com.garverix.provider.ProviderHelper;
import com.ixnolia.qjs.AppStart;
import com.ixnolia.qjs.AppTestRunner;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 to 6: a feed ad and a banner, as the Cleaner tab and the Mine list show them in their slots, report
 * their impression; a tap on the feed ad downloads and installs its app, a tap on the banner follows its deep
 * link or, with no app for it, opens its landing page; the taps are tracked.
 */
@RunWith(AppTestRunner.class)
public class AdClickTest {

    private Application app;
    private Activity home;
    private FrameLayout slot;

    @Before
    public void setUp() throws Exception {
        home = AppStart.home();
        app = AppStart.app();
        slot = new FrameLayout(home);
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(slot);
    }

    /** The slot shows the ad, and the ad's impression is reported once more. */
    private void shown(String impression, Runnable show) throws Exception {
        long seen = AdSteps.tracked(impression);
        show.run();
        AdSteps.waitFor(() -> slot.getChildCount() == 1 && AdSteps.tracked(impression) == seen + 1);
    }

    @Test
    public void feedAdTapDownloadsAndInstallsItsApp() throws Exception {
        ViewAdBean ad = new ViewAdBean();
        ad.adSenseId = "qz_view";
        ad.adName = "api_info";
        shown("impression qz_view", () -> ViewAdHelper.newHelper().show(home, slot, ad, null));
        long clicks = AdSteps.tracked("click qz_view");
        slot.getChildAt(0).performClick();
        AdSteps.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.ixnolia.qktx.fileprovider", install.getData().getAuthority());
        assertTrue(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Plain app.apk").length() > 0);
        AdSteps.waitFor(() -> AdSteps.tracked("click qz_view") == clicks + 1);
    }

    @Test
    public void bannerTapFollowsDeepLinkOrFallsBackToLandingPage() throws Exception {
        BannerAdBean banner = new BannerAdBean();
        banner.adSenseId = "qz_banner";
        banner.adName = "api_info";
        shown("impression qz_banner", () -> BannerAdHelper.newHelper().show(home, slot, banner, null));
        // No app takes the ad's link: its landing page opens in the ad's web page.
        shadowOf(app).checkActivities(true);
        slot.getChildAt(0).performClick();
        Activity page = AppStart.next();
        assertEquals(GarveRixWebViewActivity.class, page.getClass());
        assertEquals(ProviderHelper.first("h5_base_url") + "/ad.html", shadowOf((android.webkit.WebView)
                page.findViewById(com.garverix.component.ad.api.sdk.R.id.garverix_api_webview)).getLastLoadedUrl());
        // With the advertised app installed, the link opens it.
        ComponentName plainApp = new ComponentName("com.example.plainapp", "com.example.plainapp.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("plainapp");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(plainApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(plainApp, filter);
        slot.getChildAt(0).performClick();
        assertEquals("plainapp://open", shadowOf(app).getNextStartedActivity().getDataString());
        AdSteps.waitFor(() -> AdSteps.tracked("click qz_banner") == 2);
    }
}
