/*
 * Plays reward videos from the stub server's ad and checks what follows. AdSteps gives a signed-in
 * home and serves the video. watch opens the RewardActivity the app asked for, runs 3 s of looper
 * time until its close button shows, and closes it. coinDialog waits for a showing dialog with the
 * given coin text. One test starts from the playRewardAd route holder, checks the impression
 * count, the ad in the dialog and the double; the other sends look_incentive_video from the task
 * tab and parses the bridge's answer.
 */
package com.ixnolia.qjs.ad;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garverix.component.ad.AdSteps;
import com.garverix.component.ad.api.sdk.R;
import com.garverix.component.ad.api.sdk.reward.RewardActivity;
import com.garverix.component.model.RouteAction;
import com.garverix.component.route.ActivityRouteContext;
import com.garverix.component.route.Route;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnolia.ddz.router.PlayRewardRouteHolder;
import com.ixnolia.qjs.AppStart;
import com.ixnolia.qjs.AppTestRunner;
import com.ixnolia.qjs.webview.WebPages;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: the reward video from the playRewardAd route (the reward is claimed, the coin dialog's double plays
 * again for double) and from a page's look_incentive_video call.
 */
@RunWith(AppTestRunner.class)
public class RewardVideoTest {

    /** The reward video page opens and plays; the close button shows at its end, and the user closes the page. */
    private static void watch() throws Exception {
        // The ad loads before the page is asked for, so the wait is for a started activity request
        // to appear.
        AdSteps.waitFor(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null);
        Activity reward = AppStart.next();
        assertEquals(RewardActivity.class, reward.getClass());
        View close = reward.findViewById(R.id.close);
        // The close button is hidden while the video plays and shows once 3 s of looper time have
        // passed.
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
    }

    private static View coinDialog(String coins) throws Exception {
        // The dialog must also hold the expected coin text, so an earlier dialog still latest does
        // not match.
        AdSteps.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AdSteps.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), coins) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void routePaysRewardAndDoubleDoublesIt() throws Exception {
        Activity home = AdSteps.signedInHome();
        AdSteps.serveVideo();
        // The count before the video, so exactly one impression can be checked after it.
        long impressions = AdSteps.tracked("impression qz_reward");
        // The Mine list's "Video" item, through the route holder of the Mine list.
        RouteAction video = new RouteAction();
        video.pageName = "playRewardAd";
        video.extParams = "video";
        new PlayRewardRouteHolder(Route.getInstance().getDefaultHolder(), "banner", null)
                .holdRoute(new ActivityRouteContext(home), video);
        // The route first opens a page; the video is requested from it and opened by watch.
        Activity page = AppStart.next();
        watch();
        View award = coinDialog("My coins: 100 (about 1.00 yuan)");
        assertEquals(impressions + 1, AdSteps.tracked("impression qz_reward"));
        // The award's view ad fills the dialog's frame: it has a height, and its image loads.
        ViewGroup frame = award.findViewById(com.garverix.component.pop.dialog.R.id.frame_ad_container);
        // One ad view in the frame, laid out with a height, and its image drawable set, shows the
        // ad fully loaded.
        AdSteps.waitFor(() -> frame.getChildCount() == 1 && frame.getChildAt(0).getHeight() > 0
                && ((ImageView) frame.findViewById(com.garverix.component.ad.view.R.id.image)).getDrawable() != null);
        AdSteps.text(award, "Watch a video to double").performClick();
        watch();
        // Doubling brings the coins from 100 to 200.
        View doubled = coinDialog("My coins: 200 (about 2.00 yuan)");
        // The page stays under the doubled award, and closes with it.
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        doubled.findViewById(com.garverix.component.pop.dialog.R.id.img_close).performClick();
        AdSteps.waitFor(page::isFinishing);
    }

    @Test
    public void pageCallPlaysVideoAndAnswersPlayed() throws Exception {
        Activity home = WebPages.taskTab();
        AdSteps.serveVideo();
        WebPages.loaded(home);
        // The call carries callbackId cb1 and a reward ad for adsense qz_reward.
        WebPages.send(home, "{\"handlerName\":\"look_incentive_video\",\"callbackId\":\"cb1\",\"data\":"
                + "{\"rewardAdvert\":{\"adsenseId\":\"qz_reward\",\"adName\":\"api_info\"},\"bizId\":\"task_video\"}}");
        watch();
        AdSteps.waitFor(() -> WebPages.shadow(home).getLastEvaluatedJavascript().contains("cb1"));
        String js = WebPages.shadow(home).getLastEvaluatedJavascript();
        // The bridge wraps the JSON in FROM_JAVA and a closing ")", so both are cut off before
        // parsing.
        JsonObject answer = JsonParser.parseString(js.substring(WebPages.FROM_JAVA.length(), js.length() - 1)).getAsJsonObject();
        assertEquals("cb1", answer.get("responseId").getAsString());
        // A result of 1 is the page's answer that the video was played.
        assertEquals(1, answer.getAsJsonObject("responseData").get("result").getAsInt());
    }
}
