package com.garverix.component.ad;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garverix.component.ad.api.sdk.webview.GarveRixWebViewActivity;
import com.garverix.provider.ProviderHelper;
import com.ixnolia.qjs.AppStart;
import com.ixnolia.qjs.AppTestRunner;
import com.ixnolia.qjs.mine.MineSteps;
import com.ixnolia.qjs.mine.home.MineFeatureBannerAdDelegate;
import com.ixnolia.qjs.mine.home.MineFeatureViewAdDelegate;
import com.ixnolia.qjs.webview.WebPages;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 to 6: the Cleaner tab's feed ad and the Mine list's feed ad and banner show, impressions tracked; a tap on
 * the feed ad installs its app, one on the banner follows its deep link or opens its landing page; taps tracked.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AdClickTest {

    @Test
    public void cleanerFeedAdTapDownloadsAndInstallsItsApp() throws Exception {
        long seen = AdSteps.tracked("impression qz_view");
        Activity home = AppStart.home();
        Application app = AppStart.app();
        ViewGroup slot = home.findViewById(com.ixnolia.qjs.cleaner.R.id.junkAdView);
        // The tab loads its panels on creation and on resume: the second load's ad takes the first one's place.
        AdSteps.waitFor(() -> slot.isShown() && AdSteps.tracked("impression qz_view") == seen + 2);
        assertEquals(1, slot.getChildCount());
        long clicks = AdSteps.tracked("click qz_view");
        slot.getChildAt(0).performClick();
        AdSteps.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.ixnolia.qktx.fileprovider", install.getData().getAuthority());
        assertTrue(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Plain app.apk").length() > 0);
        AdSteps.waitFor(() -> AdSteps.tracked("click qz_view") == clicks + 1);
    }

    private static ViewGroup item(RecyclerView list, Class<?> holder) {
        return (ViewGroup) WebPages.find(list, v -> v.getParent() == list && holder.isInstance(list.getChildViewHolder(v)));
    }

    @Test
    public void mineFeedAdAndBannerShowAndBannerTapFollowsDeepLinkOrFallsBackToLandingPage() throws Exception {
        long seen = AdSteps.tracked("impression qz_banner");
        Activity home = MineSteps.mine();
        Application app = AppStart.app();
        RecyclerView list = home.findViewById(com.ixnolia.qjs.mine.R.id.recyclerView);
        ViewGroup feed = item(list, MineFeatureViewAdDelegate.ViewHolder.class);
        ViewGroup slot = item(list, MineFeatureBannerAdDelegate.ViewHolder.class);
        AdSteps.waitFor(() -> feed.isShown() && feed.getChildCount() == 1 && slot.getChildCount() == 1
                && AdSteps.tracked("impression qz_banner") == seen + 1);
        View banner = slot.getChildAt(0);
        // The banner has a height, and its image loads.
        AdSteps.waitFor(() -> banner.getHeight() > 0 && ((ImageView) banner.findViewById(com.garverix.component.ad.view.R.id.image)).getDrawable() != null);
        long clicks = AdSteps.tracked("click qz_banner");
        // No app takes the ad's link: its landing page opens in the ad's web page.
        shadowOf(app).checkActivities(true);
        shadowOf(app).clearNextStartedActivities();
        banner.performClick();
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
        banner.performClick();
        assertEquals("plainapp://open", shadowOf(app).getNextStartedActivity().getDataString());
        AdSteps.waitFor(() -> AdSteps.tracked("click qz_banner") == clicks + 2);
    }
}
