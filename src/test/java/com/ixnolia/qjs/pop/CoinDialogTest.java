/*
 * Logs a user in against the stub server, earns an ad reward through the app's API, and has the
 * task page's bridge show the coin dialog for that award. It then checks the dialog's text, the
 * title's width, the countdown that hides the close button, and the close button's click.
 */
package com.ixnolia.qjs.pop;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garverix.component.pop.dialog.R;
import com.garverix.utils.GsonUtils;
import com.ixnolia.qjs.ad.AdHttpHelper;
import com.ixnolia.qjs.ad.bean.AddCoinData;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.ixnolia.qjs.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.TestServer;

import static com.garverix.component.login.Steps.loginByServer;
import static com.garverix.component.login.Steps.until;
import static com.ixnolia.qjs.webview.WebPages.call;
import static com.ixnolia.qjs.webview.WebPages.taskPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static stubserver.TestServer.await;

@RunWith(AppTestRunner.class)
public class CoinDialogTest {

    /**
     * Reads the text of a view in the dialog; the id must name a TextView, or the cast throws
     * ClassCastException.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsAwardWithCountdownAndDoubleOffer() throws Exception {
        StubServer server = TestServer.get();
        loginByServer(server, "13800138201");
        // await runs the main looper until the Rx test observer holds a value, and fails the test
        // on the first error, so the award is what the server actually returned.
        AddCoinData award = await(AdHttpHelper.getApi().onRewardPlayed("video").test()).coinData;
        Activity page = taskPage();

        // The award goes to the bridge as JSON data, and call returns the responseData as JSON
        // text, so a boolean true reads as "true".
        assertEquals("true", call(page, "qk_showAddCoinDialog", GsonUtils.gson.toJson(award)));

        // The most recently shown dialog is taken as the coin dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("+100 coins", text(dialog, R.id.tv_content));
        // The title has the card's width, so the whole of it shows on one line.
        View card = dialog.findViewById(R.id.content_data);
        // Layout only settles as the looper runs, so the width is polled. It must equal the card's
        // width less its left and right padding.
        until(() -> dialog.findViewById(R.id.tv_content).getWidth() == card.getWidth() - card.getPaddingLeft() - card.getPaddingRight());
        assertEquals("3", text(dialog, R.id.tv_count_down));
        assertEquals(View.GONE, dialog.findViewById(R.id.img_close).getVisibility());
        assertEquals("x2", text(dialog, R.id.bt_tip));
        // The countdown starts at 3 with close hidden, and close only shows once it has run out.
        until(() -> dialog.findViewById(R.id.img_close).getVisibility() == View.VISIBLE);

        assertEquals("Watch a video to double", text(dialog, R.id.tv_btn));
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
