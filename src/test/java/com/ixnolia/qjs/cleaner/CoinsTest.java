/*
 * Robolectric tests of the coin-earning flows on the Cleaner tab, run against the stub server.
 * They cover cleaning a planted 40 MiB file for the clean award, the energy balls and their
 * countdown, the new-user red packet, and the medal dialog after three clean reports. Most tests
 * log in first through homeLoggedIn, whose tap on a ball makes the app open its login screen,
 * which Steps.login then completes. Progress comes from Steps.until and AppStart.idle, which run
 * the main looper so delayed work and animations move on.
 */
package com.ixnolia.qjs.cleaner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garverix.component.pop.dialog.NewAddCoinDialog;
import com.ixnolia.qjs.AppStart;
import com.ixnolia.qjs.AppTestRunner;
import com.ixnolia.qjs.cleaner.clean.JunkCleanActivity;
import com.ixnolia.qjs.cleaner.cooling.HandleFinishActivity;
import com.ixnolia.qjs.cleaner.http.JunkHttpHelper;
import com.ixnolia.qjs.cleaner.notification.NotificationService;
import com.ixnolia.qjs.cleaner.view.HomeRedPackageNewDialog;
import com.ixnolia.qjs.cleaner.view.JunkBubbleView;
import com.ixnolia.qjs.cleaner.view.MedalAwardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;

import static com.ixnolia.qjs.cleaner.Steps.click;
import static com.ixnolia.qjs.cleaner.Steps.text;
import static com.ixnolia.qjs.cleaner.Steps.texts;
import static com.ixnolia.qjs.cleaner.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.TestServer.await;

/** Jobs 3 to 6: cleaning for the clean award, energy balls, the red packet and the medal. */
@RunWith(AppTestRunner.class)
@Config(shadows = Steps.UidStorageStats.class)
public class CoinsTest {

    /** Logs in the way a logged-out user gets there from the tab: by tapping an energy ball. */
    private static Activity homeLoggedIn() throws Exception {
        Activity home = Steps.home();
        // While logged out, this tap opens the login screen instead of claiming the ball.
        // Steps.login picks that activity up with AppStart.next.
        click(home, R.id.tv_left_top);
        Steps.login();
        return home;
    }

    private static boolean coinDialog(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looks only at the latest dialog. The title must match the whole text of one visible
        // TextView, because the test uses contains on the list of texts rather than on a joined
        // string.
        return dialog instanceof NewAddCoinDialog && dialog.isShowing() && texts(dialog).contains(title);
    }

    @Test
    public void cleanDeletesJunkClaimsAwardAndReports() throws Exception {
        Steps.usageAccess(true);
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/old.apk");
        apk.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(apk, "rw")) {
            // A 40 MiB sparse file, which the result page later reports as 40.00 MB.
            out.setLength(40L * 1024 * 1024);
        }
        Activity home = homeLoggedIn();
        // The label shows the award only after the scan has measured the file, so the click waits
        // for it.
        until(() -> text(home, R.id.tv_get_clean_coin).equals("清理领20金币"));
        click(home, R.id.tv_get_clean_coin);
        Activity clean = AppStart.next();
        assertEquals(JunkCleanActivity.class, clean.getClass());
        // The clean activity finishes itself once it has deleted the file, which the next
        // assertion checks.
        until(clean::isFinishing);
        assertFalse(apk.exists());
        // Robolectric does not hand the finished activity's result to home by itself. It is passed
        // on here, and only then does home switch its top background to the blue shape.
        shadowOf(home).receiveResult(clean.getIntent(), shadowOf(clean).getResultCode(), null);
        assertEquals(R.drawable.junk_top_blue_shape, shadowOf(home.findViewById(R.id.top_layout).getBackground()).getCreatedFromResId());
        // The ongoing notification, drawn again when its service starts, shows what the clean left.
        Intent start = shadowOf(AppStart.app()).getNextStartedService();
        // Builds the service from the intent the clean recorded and runs create and startCommand.
        // This makes it post its foreground notification again, which is then inflated into a
        // FrameLayout so its text can be read.
        NotificationService service = Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1).get();
        View content = shadowOf(service).getLastForegroundNotification().contentView.apply(AppStart.app(), new FrameLayout(AppStart.app()));
        assertEquals("0.00", ((TextView) content.findViewById(R.id.junk_num)).getText().toString());
        service.onDestroy();
        // With the service gone, the next started activity is the result page, and its tip carries
        // the 40.00 MB size.
        Activity result = AppStart.next();
        assertEquals(HandleFinishActivity.class, result.getClass());
        assertEquals("已清理40.00 MB垃圾", text(result, R.id.transitional_tips));
        // The report pays the award's points: the coin dialog shows them.
        until(() -> coinDialog("+20 coins"));
    }

    @Test
    public void energyBallGivesCoinsThenCountsDown() throws Exception {
        Activity home = homeLoggedIn();
        // The bottom-right ball pays 50 coins and the top-left ball pays 10. After its claim, the
        // top-left ball counts down from five minutes, and until's idleFor moves app time on to
        // 00:04:59.
        click(home, R.id.tv_right_bottom);
        until(() -> coinDialog("+50 coins"));
        click(home, R.id.tv_left_top);
        until(() -> coinDialog("+10 coins"));
        TextView time = home.findViewById(R.id.tv_left_top_time);
        until(() -> time.getText().toString().equals("00:04:59"));
        // Tapped again while counting down, the first ball and the fourth alike: a toast, no claim.
        click(home, R.id.tv_left_top);
        assertEquals("时间还没到，请稍后再来领取", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        click(home, R.id.tv_right_bottom);
        // Two toasts, one per tap, show that both balls were still counting down and neither made
        // a claim.
        assertEquals(2, org.robolectric.shadows.ShadowToast.shownToastCount());
        // Back on the window the endless bubble animations start again, and off it they stop (Robolectric
        // ends an endless animation after one repeat, so they have ended by now).
        JunkBubbleView bubbles = home.findViewById(R.id.rl_junk_coin_layout);
        ViewGroup parent = (ViewGroup) bubbles.getParent();
        parent.removeView(bubbles);
        // Removing and re-adding the view detaches it from the window and attaches it again, which
        // is what restarts its animator set.
        parent.addView(bubbles);
        assertTrue(bubbles.getGoldAnimatorSet().isStarted());
        parent.removeView(bubbles);
        assertFalse(bubbles.getGoldAnimatorSet().isStarted());
    }

    @Test
    public void redPacketOpensToItsContent() throws Exception {
        Activity home = Steps.home();
        // The red packet opens for a logged-out user without a tap. The first tap on open leads to
        // the login screen, and a second tap after login opens the packet.
        Dialog packet = Steps.dialog(HomeRedPackageNewDialog.class);
        packet.findViewById(R.id.img_open).performClick();
        Steps.login();
        Thread.sleep(1100);
        packet.findViewById(R.id.img_open).performClick();
        // The amount is filled in once the server answers, so the title and number are read after
        // this wait.
        until(() -> ((TextView) packet.findViewById(R.id.tv_number)).length() > 0);
        assertEquals("New user red packet", ((TextView) packet.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("30", ((TextView) packet.findViewById(R.id.tv_number)).getText().toString());
        Thread.sleep(1100);
        packet.findViewById(R.id.img_close).performClick();
        // Idling lets the dismiss take effect. After the dismiss, the novice red packet icon shows
        // on home.
        AppStart.idle();
        assertFalse(packet.isShowing());
        assertTrue(home.findViewById(R.id.img_novice_red_package).isShown());
    }

    @Test
    public void medalAwardAfterThreeCleans() throws Exception {
        Activity first = homeLoggedIn();
        for (String code : new String[]{"panel_mobile_cooling", "panel_mobile_speed_up", "panel_power_saving"}) {
            // Each report goes to the stub server through the app's own API. test() returns an
            // RxJava test observer, which TestServer.await waits on, so all three reports are
            // recorded before the new home opens.
            await(JunkHttpHelper.getJunkApi().cleanReport(code, null).test());
        }
        first.finish();
        // A fresh home activity is what shows the medal dialog here, after the first one is
        // finished.
        Activity home = AppStart.home();
        Dialog medal = Steps.dialog(MedalAwardDialog.class);
        assertEquals("Clean master", ((TextView) medal.findViewById(R.id.award_name)).getText().toString());
        assertEquals("领取100金币", ((TextView) medal.findViewById(R.id.go_award)).getText().toString());
        medal.findViewById(R.id.go_award).performClick();
        // The award button starts the task centre web page, and the intent's extras are printed if
        // the URL check fails.
        Intent page = shadowOf(AppStart.app()).getNextStartedActivity();
        assertTrue(page.getExtras().toString(), page.getStringExtra("WebViewActivity_url").endsWith("/h5/taskcenter.html"));
    }
}
