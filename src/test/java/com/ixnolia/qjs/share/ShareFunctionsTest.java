/*
 * Drives each share function of the task page's bridge and checks the intent it starts: text, link
 * and picture shares to the chat app, an article to the QQ package, an SMS, and opening the chat
 * app. The QQ share is also tried with no QQ installed. The chat app's auth call is checked for
 * the profile it answers. Each call goes through share, which asserts the bridge answered true and
 * then takes the started intent.
 */
package com.ixnolia.qjs.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import com.ixnolia.qjs.AppTestRunner;

import static com.garverix.component.login.Steps.until;
import static com.ixnolia.qjs.webview.WebPages.call;
import static com.ixnolia.qjs.webview.WebPages.taskPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page's share calls, each ending in the intent it builds. */
@RunWith(AppTestRunner.class)
public class ShareFunctionsTest {

    /**
     * An image given inline as base64 text, in the imgUrl field of the picture shares.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    private Activity page;

    @Before
    public void setUp() throws Exception {
        page = taskPage();
    }

    /**
     * Asserts that the bridge answered true, then waits, because the bridge answers off the main
     * thread. getNextStartedActivity removes the intent it returns, so the next share sees its own
     * intent and not this one.
     */
    private Intent share(String name, String request) throws Exception {
        assertEquals("true", call(page, name, request));
        until(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * The share must be an explicit ACTION_SEND to the com.tencent.mm package, with a class under
     * com.tencent.mm.ui.tools named by screen.
     */
    private static void assertWeChat(String screen, Intent intent) {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools." + screen), intent.getComponent());
    }

    @Test
    public void weChatTextLinkAndPictures() throws Exception {
        Intent text = share("qk_share_wx_text", "{title: 'Clean', content: 'Earn coins'}");
        assertWeChat("ShareImgUI", text);
        // Title and content are joined by one space: 'Clean' and 'Earn coins' give "Clean Earn
        // coins".
        assertEquals("Clean Earn coins", text.getStringExtra(Intent.EXTRA_TEXT));

        Intent link = share("qk_share_wx_CircleFriends", "{title: 'Clean', content: 'Earn', jumpUrl: 'http://127.0.0.1/p'}");
        assertWeChat("ShareImgUI", link);
        // The link text is the title, a space, the content, two spaces, then jumpUrl.
        assertEquals("Clean Earn  http://127.0.0.1/p", link.getStringExtra(Intent.EXTRA_TEXT));

        // A picture to a chat, with no share app installed (once a NullPointerException). Pictures lies
        // under the storage root, as on a phone, and WeChat gets a content Uri (a file Uri once threw).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Intent picture = share("qk_share_wx_picture", "{imgUrl: '" + PNG + "'}");
        assertWeChat("ShareImgUI", picture);
        // Only the scheme of the stream Uri is checked.
        assertEquals("content", ((Uri) picture.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        Intent timeline = share("qk_share_wx_circle_picture", "{title: 'Clean', content: 'Earn', imgUrl: '" + PNG + "'}");
        assertWeChat("ShareToTimeLineUI", timeline);
        // The timeline text goes in the "Kdescription" extra and ends in two spaces, as the link
        // text does before its URL; this request has no jumpUrl.
        assertEquals("Clean Earn  ", timeline.getStringExtra("Kdescription"));
    }

    @Test
    public void qqSmsAndWeChatApp() throws Exception {
        Intent qq = share("qk_share_qq_article", "{title: 'Clean', content: 'Earn'}");
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("Clean Earn", qq.getStringExtra(Intent.EXTRA_TEXT));
        // Without QQ, the user reads so.
        shadowOf(page.getApplication()).checkActivities(true);
        // call is used and not share, since no activity starts here and share would wait for one.
        assertEquals("true", call(page, "qk_share_qq_article", "{title: 'Clean', content: 'Earn'}"));
        until(() -> "未安装QQ".equals(ShadowToast.getTextOfLatestToast()));
        // Turned off again, or the later shares would need resolvable activities too.
        shadowOf(page.getApplication()).checkActivities(false);

        Intent sms = share("qk_share_systemMessage", "{mes: 'hello'}");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS has no recipient after "smsto:", and the message goes in the sms_body extra.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("hello", sms.getStringExtra("sms_body"));

        // WeChat installed, with its launcher screen.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(page.getPackageManager()).installPackage(weChat);
        // A launcher activity with a MAIN/LAUNCHER filter is what lets the package manager resolve
        // a launch intent for the package.
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(launcher, main);

        // "null" is the JSON literal null, so the function gets no data.
        Intent open = share("qk_openWeChat", "null");
        assertEquals(launcher, open.getComponent());

        // The auth answer is parsed as a JSON object, and only the prefixes of its two ids are
        // checked.
        JsonObject profile = JsonParser.parseString(call(page, "qk_wechatAuth", "null")).getAsJsonObject();
        assertTrue(profile.get("openId").getAsString().startsWith("wxo_"));
        assertTrue(profile.get("unionId").getAsString().startsWith("wxu_"));
    }
}
