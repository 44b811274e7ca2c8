/*
 * Covers the settings screens a signed-in user reaches from the Mine tab: account details, cache
 * clearing and logout, the About screen with its agreement links, and the user info screen. Each
 * test signs in a fresh user through MineSteps.login, opens Mine and taps visible text.
 * Confirmations use the latest dialog's text2 button, and updates that arrive later are awaited
 * with AppStart.idleUntil.
 */
package com.ixnolia.qjs.mine;

import static com.ixnolia.qjs.mine.MineSteps.find;
import static com.ixnolia.qjs.mine.MineSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.ixnolia.qjs.AppStart;
import com.ixnolia.qjs.AppTestRunner;
import com.ixnolia.qjs.store.user.UserStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Settings, About and user info, reached from the Mine tab of a signed-in user. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SettingsTest {

    @Test
    public void accountCacheAndLogout() throws Exception {
        MineSteps.login("Lan");
        // A 5000-byte file under the external cache dir is the cache size that settings must show
        // and then clear.
        File junk = new File(AppStart.app().getExternalCacheDir(), "img/a.bin");
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[5000]);
        }
        Activity home = MineSteps.mine();
        tap(home, "设置");
        Activity settings = AppStart.next();
        assertNotNull(find(settings.getWindow().getDecorView(), "Lan"));
        assertNotNull(find(settings.getWindow().getDecorView(), "邀请码：" + UserStore.getUser().inviteCode));

        TextView size = settings.findViewById(R.id.group6).findViewById(R.id.text);
        // The expected text is built with Formatter for the same context, so it matches however
        // the size is formatted. The size is polled because it is not there at once.
        AppStart.idleUntil(() -> Formatter.formatFileSize(settings, 5000).equals(size.getText().toString()));
        tap(settings, "清除缓存");
        // text2 of the latest dialog is the confirming button, here for clearing the cache and
        // below for logging out.
        ShadowDialog.getLatestDialog().findViewById(R.id.text2).performClick();
        // After clearing, the size must read as 0 bytes formatted the same way, and the file must
        // be gone.
        AppStart.idleUntil(() -> Formatter.formatFileSize(settings, 0).equals(size.getText().toString()));
        assertFalse(junk.exists());

        tap(settings, "退出登录");
        ShadowDialog.getLatestDialog().findViewById(R.id.text2).performClick();
        // Logout finishes the settings screen and signs the user out at once, with no idle in
        // between.
        assertTrue(settings.isFinishing());
        assertFalse(UserStore.getUser().isLogin());
        // Back on Mine (shown again after another tab), the user row asks for a login.
        MineSteps.showAgain(home);
        // Polled because the Mine list reloads only after being shown again.
        AppStart.idleUntil(() -> find(home.getWindow().getDecorView(), "立即登录") != null);
    }

    @Test
    public void aboutAndContracts() throws Exception {
        MineSteps.login("Zhu");
        tap(MineSteps.mine(), "设置");
        tap(AppStart.next(), "关于我们");
        Activity about = AppStart.next();
        assertNotNull(find(about.getWindow().getDecorView(), "手机清理"));
        assertNotNull(find(about.getWindow().getDecorView(), "1.0.0"));
        tap(about, "用户协议");
        Intent page = shadowOf(AppStart.app()).getNextStartedActivity();
        // Agreement links are opened by an intent with this action whose URI names the page.
        assertEquals("com.garverix.intent.action.BIZ_VIEW", page.getAction());
        assertTrue(page.toUri(0).contains("useragreement.html"));
        tap(about, "隐私政策");
        assertTrue(shadowOf(AppStart.app()).getNextStartedActivity().toUri(0).contains("privacyagreement.html"));
    }

    @Test
    public void userInfo() throws Exception {
        MineSteps.login("Hua");
        tap(MineSteps.mine(), "Hua");
        Activity info = AppStart.next();
        assertNotNull(find(info.getWindow().getDecorView(), "Hua"));
        // The user info screen shows its image view, besides the name.
        assertEquals(View.VISIBLE, info.findViewById(R.id.image).getVisibility());
    }
}
