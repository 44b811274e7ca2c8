package com.ixnolia.qjs.mine;

import static com.ixnolia.qjs.mine.MineSteps.find;
import static com.ixnolia.qjs.mine.MineSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garverix.component.store.user.User;
import com.ixnolia.qjs.AppStart;
import com.ixnolia.qjs.AppTestRunner;
import com.ixnolia.qjs.ad.AdHttpHelper;
import com.ixnolia.qjs.mine.settings.SettingsActivity;
import com.ixnolia.qjs.store.user.UserStore;
import com.ixnolia.qjs.webview.WebPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;

/** The Mine tab of a signed-in user, from /panel/data of the stub server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MineHomeTest {

    @Test
    public void dashboard() throws Exception {
        MineSteps.login("Mei");
        // A video reward earns 100 coins before the user looks at Mine.
        TestServer.await(AdHttpHelper.getApi().onRewardPlayed("video").test());
        Activity home = MineSteps.mine();

        // The item kinds: message row, user row, points row, a grid group, a banner and a list group.
        User user = UserStore.getUser();
        for (String text : new String[]{"消息", "设置", "Mei", "邀请码：" + user.inviteCode, "Coins", "100",
                "Tasks", "QQ group", "Chat with other users"}) {
            assertNotNull(text, find(home.getWindow().getDecorView(), text));
        }
        assertNotNull(home.findViewById(R.id.view));

        // The new coins showed on the badge, which flew into the points row and was put back hidden.
        View badge = home.findViewById(R.id.group1);
        assertEquals("100", ((TextView) badge.findViewById(R.id.text2)).getText().toString());
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertEquals(1f, badge.getScaleX(), 0f);

        // The dividend notice, whose button follows its route.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您获得 88 分红积分", ((TextView) dialog.findViewById(R.id.text1)).getText().toString());
        dialog.findViewById(R.id.text2).performClick();
        assertTrue(shadowOf(AppStart.app()).getNextStartedActivity().toUri(0).contains("taskcenter.html"));

        tap(home, "邀请码：" + user.inviteCode);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.inviteCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请码已复制", ShadowToast.getTextOfLatestToast());

        // The points row opens its targets.
        tap(home, "Coins");
        assertTrue(shadowOf(AppStart.app()).getNextStartedActivity().toUri(0).contains("taskcenter.html"));

        // A feature item follows its route: "Settings" in the grid opens the settings screen.
        tap(home, "Settings");
        Intent next = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void qqGroupRoute() throws Exception {
        Activity home = MineSteps.mine();
        tap(home, "QQ group");
        assertEquals("您没有安装QQ", ShadowToast.getTextOfLatestToast());

        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mqqopensdkapi");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(qq, filter);
        tap(home, "QQ group");
        Uri group = shadowOf(AppStart.app()).getNextStartedActivity().getData();
        assertTrue(Uri.decode(group.getQueryParameter("url")).endsWith("&k=qjs2020"));
    }

    @Test
    public void homeRouteOpensItsTab() throws Exception {
        tap(MineSteps.mine(), "Clean up");
        Intent intent = shadowOf(AppStart.app()).peekNextStartedActivity();
        assertEquals(0, intent.getIntExtra("HomeActivity_index", -1));
        ViewGroup tabs = AppStart.next().findViewById(R.id.bottom);
        assertTrue(((ViewGroup) tabs.getChildAt(0)).getChildAt(0).isSelected());
        assertFalse(((ViewGroup) tabs.getChildAt(tabs.getChildCount() - 1)).getChildAt(0).isSelected());
    }

    @Test
    public void myMessages() throws Exception {
        MineSteps.login("Yun");
        tap(MineSteps.mine(), "消息");
        Activity page = AppStart.next();
        assertTrue(WebPages.shadow(page).getLastLoadedUrl().contains("/h5/message.html?"));
        // The engine reports the page loaded and its title, which the screen replaces with its own.
        WebPages.loaded(page);
        WebPages.shadow(page).getWebChromeClient().onReceivedTitle(WebPages.webView(page), "Messages");
        assertNotNull(find(page.getWindow().getDecorView(), "我的消息"));
        // The page asks for the clean button; its tap asks the page to clean.
        assertEquals("true", WebPages.call(page, "qk_show_clean", "null"));
        tap(page, "清空");
        AppStart.idleUntil(() -> WebPages.shadow(page).getLastEvaluatedJavascript().contains("\"handlerName\":\"clean_message\""));
    }
}
