/*
 * Robolectric tests of four tools and their shared result page, each reached through Steps.tapTool
 * on the function grid. Test data comes from Steps: apps installed with set storage sizes, recent
 * usage records, and usage access. The tool tests wait for the tool activity to finish, then read
 * the intent it started. That intent's featureId and featureTips extras carry the tool and the
 * number the result page shows. One test edits the stub server's JSON by reflection before the app
 * starts, so the result page gets no feed ad.
 */
package com.ixnolia.qjs.cleaner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garverix.component.pop.dialog.NewAddCoinDialog;
import com.google.gson.JsonObject;
import com.ixnolia.qjs.AppStart;
import com.ixnolia.qjs.AppTestRunner;
import com.ixnolia.qjs.cleaner.cooling.HandleFinishActivity;
import com.ixnolia.qjs.cleaner.cooling.MobileCoolingActivity;
import com.ixnolia.qjs.cleaner.power.PowerSavingActivity;
import com.ixnolia.qjs.cleaner.soft.SoftwareManageActivity;
import com.ixnolia.qjs.cleaner.speed.MobileSpeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import stubserver.StubApi;
import stubserver.TestServer;

import static com.ixnolia.qjs.cleaner.Steps.click;
import static com.ixnolia.qjs.cleaner.Steps.next;
import static com.ixnolia.qjs.cleaner.Steps.tapTool;
import static com.ixnolia.qjs.cleaner.Steps.text;
import static com.ixnolia.qjs.cleaner.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 to 11: the result page, cooling, speed-up, power saving and the software manager. */
@RunWith(AppTestRunner.class)
@Config(shadows = Steps.UidStorageStats.class, qualifiers = "h2000dp")
public class FeaturesTest {

    private static String row(RecyclerView list, int i) {
        // Reads the app name from the i-th laid-out row. Rows not yet laid out cannot be read.
        return ((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText().toString();
    }

    @Test
    public void resultPageReportsCoinsAndOffersShortcuts() throws Exception {
        // Server data with no feed ad for the result page.
        Field data = StubApi.class.getDeclaredField("data");
        // StubApi keeps its answer data in a private field. Removing element 1 of
        // optimization.featureGroups changes what the server returns for the rest of this test.
        data.setAccessible(true);
        ((JsonObject) data.get(TestServer.get().api)).getAsJsonObject("optimization").getAsJsonArray("featureGroups").remove(1);
        Activity home = Steps.home();
        // While logged out, a ball tap opens the login screen, and Steps.login completes it.
        click(home, R.id.tv_left_top);
        Steps.login();
        tapTool(home, "Cooling");
        Activity cooling = next();
        // startCooling is pressed only after the loading view has gone.
        until(() -> cooling.findViewById(R.id.loading).getVisibility() == View.GONE);
        click(cooling, R.id.startCooling);
        Activity result = next();
        Dialog coins = Steps.dialog(NewAddCoinDialog.class);
        assertTrue(Steps.texts(coins).contains("+20 coins"));
        // The coin dialog's close button shows only after a delay, so the tap waits for it.
        until(() -> coins.findViewById(R.id.img_close).isShown());
        coins.findViewById(R.id.img_close).performClick();
        until(() -> result.findViewById(R.id.topText1).isShown());
        // Only the first three characters of the heading are compared.
        assertEquals("已降温", text(result, R.id.topText1).substring(0, 3));
        // No ad: no slot.
        assertEquals(View.GONE, result.findViewById(R.id.adView).getVisibility());
        // The shortcuts leave out cooling, just done.
        assertEquals("Junk clean", text(result, R.id.title1));
        assertEquals("Speed up", text(result, R.id.title2));
        assertEquals("Power saving", text(result, R.id.title3));
        click(result, R.id.view2);
        // The shortcut's activity is requested asynchronously. Its intent is checked by class name
        // and never launched.
        until(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null);
        assertEquals(MobileSpeedActivity.class.getName(), shadowOf(AppStart.app()).getNextStartedActivity().getComponent().getClassName());
        // Cooled just now: the tool shows cooling's result page instead.
        tapTool(home, "Cooling");
        Activity again = next();
        // Within the same test, a second tap on Cooling goes straight to the result page with its
        // normal-temperature heading.
        assertEquals(HandleFinishActivity.class, again.getClass());
        until(() -> again.findViewById(R.id.topText1).isShown());
        assertEquals("手机温度正常", text(again, R.id.topText1));
    }

    @Test
    public void coolingShowsTemperatureAndApps() throws Exception {
        // An installed app with no cache and 1000 bytes of code, enough for the cooling list to
        // hold at least one app.
        Steps.install("com.example.game", 10102, 0, 1000);
        Activity home = Steps.home();
        tapTool(home, "Cooling");
        Activity cooling = next();
        assertEquals(MobileCoolingActivity.class, cooling.getClass());
        RecyclerView apps = cooling.findViewById(R.id.allAppRecyclerView);
        until(() -> apps.getAdapter() != null);
        // No battery report yet: 23 degrees, normal.
        assertEquals("23", text(cooling, R.id.topText1));
        assertEquals("手机温度正常", text(cooling, R.id.mobileStatus));
        assertTrue(apps.getAdapter().getItemCount() >= 1);
        // The battery reports its temperature in tenths of a degree.
        AppStart.app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 452));
        AppStart.idle();
        assertEquals("45", text(cooling, R.id.topText1));
        click(cooling, R.id.startCooling);
        Intent result = shadowOf(AppStart.app()).peekNextStartedActivity();
        // Pressing start does not open the result page at once. It opens only after the cooling
        // run ends and the activity finishes.
        assertEquals(null, result);
        until(cooling::isFinishing);
        Intent started = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals("panel_mobile_cooling", started.getStringExtra("featureId"));
        int degrees = Integer.parseInt(started.getStringExtra("featureTips"));
        // featureTips carries the degrees cooled, expected to be from 1 to 6.
        assertTrue(degrees >= 1 && degrees <= 6);
    }

    /** Usage access on, and two installed apps used lately. */
    private static Activity homeWithTwoRecentApps() throws Exception {
        // Both apps get distinct uids and recent usage records, so both count as used lately when
        // usage access is on.
        Steps.usageAccess(true);
        Steps.install("com.example.game", 10102, 0, 1000);
        Steps.install("com.example.news", 10103, 0, 1000);
        Steps.used("com.example.game");
        Steps.used("com.example.news");
        return Steps.home();
    }

    @Test
    public void speedUpClosesTheTickedRecentApps() throws Exception {
        Activity home = homeWithTwoRecentApps();
        tapTool(home, "Speed up");
        Activity speed = next();
        assertEquals(MobileSpeedActivity.class, speed.getClass());
        RecyclerView apps = speed.findViewById(R.id.recentAppRecyclerView);
        until(() -> apps.getChildCount() == 2);
        assertEquals("2", text(speed, R.id.topText1));
        // Tapping a row changes its tick. With this one change, the result reports one app closed
        // instead of two.
        apps.getChildAt(0).performClick();
        click(speed, R.id.startSpeed);
        // One tap starts the countdown; the button takes no second one.
        assertFalse(speed.findViewById(R.id.startSpeed).isEnabled());
        until(speed::isFinishing);
        Intent result = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals("1", result.getStringExtra("featureTips"));
    }

    @Test
    public void powerSavingCountsTheTickedApps() throws Exception {
        Activity home = homeWithTwoRecentApps();
        tapTool(home, "Power saving");
        Activity power = next();
        assertEquals(PowerSavingActivity.class, power.getClass());
        RecyclerView apps = power.findViewById(R.id.recentAppRecyclerView);
        until(() -> apps.getChildCount() == 2);
        assertEquals("2", text(power, R.id.topText1));
        // All non-digits are stripped from the tip to read the minutes gained, expected to be 6 to
        // 10.
        int minutes = Integer.parseInt(text(power, R.id.powerSavingTips).replaceAll("\\D", ""));
        assertTrue(minutes >= 6 && minutes <= 10);
        click(power, R.id.startSaving);
        until(power::isFinishing);
        Intent result = shadowOf(AppStart.app()).getNextStartedActivity();
        // With no taps, both recent apps stay ticked, so both are counted.
        assertEquals("2", result.getStringExtra("featureTips"));
    }

    @Test
    public void softwareManagerUninstallsTheTickedApp() throws Exception {
        Steps.usageAccess(true);
        // 30 MiB of code and no cache, which the list shows as 30.0MB.
        Steps.install("com.example.game", 10102, 0, 30L * 1024 * 1024);
        Activity home = Steps.home();
        tapTool(home, "Apps");
        Activity soft = next();
        assertEquals(SoftwareManageActivity.class, soft.getClass());
        RecyclerView apps = soft.findViewById(R.id.softwareRecyclerView);
        until(() -> apps.getAdapter() != null);
        // Idling lets the rows and their sizes load before they are read.
        AppStart.idle();
        // The game may be row 0 or row 1, so its index is found first.
        int game = row(apps, 0).equals("game") ? 0 : 1;
        assertEquals("game", row(apps, game));
        assertEquals("30.0MB", ((TextView) apps.getChildAt(game).findViewById(R.id.app_size)).getText().toString());
        apps.getChildAt(game).performClick();
        // Ticking the row adds its count to the uninstall button.
        assertEquals("卸载(1)", text(soft, R.id.uninstall));
        click(soft, R.id.uninstall);
        Intent uninstall = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.game", uninstall.getDataString());
        int before = apps.getAdapter().getItemCount();
        // The removal broadcast carries the uninstalled package. The list then drops a row and the
        // button loses its count.
        AppStart.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, uninstall.getData()));
        AppStart.idle();
        assertEquals(before - 1, apps.getAdapter().getItemCount());
        assertEquals("卸载", text(soft, R.id.uninstall));
    }
}
