/*
 * Covers the launcher's privacy gate. setUp builds the splash, takes the activity it started for a
 * result and builds PrivacyAndPermissionActivity from that intent, so each test begins with the
 * privacy dialog showing. The gate's result is passed back to the splash by hand with
 * receiveResult. After an agreement, the test waits for the device check and an analytics report
 * on the stub server.
 */
package com.garverix.component.pp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.garverix.component.analytics.AnalyticsHelper;
import com.garverix.component.channel.ChannelUtils;
import com.garverix.component.deviceid.DeviceIdUtils;
import com.garverix.component.intent.IntentConstant;
import com.garverix.component.splash.SplashActivity;
import com.garverix.component.store.config.Config;
import com.garverix.provider.ProviderHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.ixnolia.qjs.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.TestServer;

import static com.garverix.component.login.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's privacy gate, then what the start sends: the device check and analytics. */
@RunWith(AppTestRunner.class)
public class StartGateTest {

    private StubServer server;
    private Application app;
    private SplashActivity splash;
    private ShadowActivity.IntentForResult gate;
    private PrivacyAndPermissionActivity pp;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Reading the gate's intent also takes it off the splash's list of started activities.
        gate = shadowOf(splash).getNextStartedActivityForResult();
        pp = Robolectric.buildActivity(PrivacyAndPermissionActivity.class, gate.intent).setup().get();
    }

    /**
     * Clicking a span starts a web activity from the gate; taking that intent off the list lets a
     * second call see its own link.
     */
    private String openLink(TextView text, ClickableSpan link) {
        link.onClick(text);
        return shadowOf(pp).getNextStartedActivity().getStringExtra(IntentConstant.ARG_WEB_VIEW_URL);
    }

    @Test
    public void agreeingOpensTheAppWhichSendsInstallDataAndDeviceId() throws Exception {
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView text = privacy.findViewById(R.id.text);
        // The spans come back in text order: the service contract first, then the privacy
        // contract.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        Config config = ProviderHelper.firstByValueType(Config.class, Config.KEY_PROVIDER);
        assertEquals(config.h5UrlServiceContract, openLink(text, links[0]));
        assertEquals(config.h5UrlPrivacyContract, openLink(text, links[1]));

        // text2 is the agree button, which leads to the permission request.
        privacy.findViewById(R.id.text2).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(pp).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Permission results are not sent back by themselves here, so they are granted and
        // delivered directly; a new int array is all zeros, and PERMISSION_GRANTED is 0, so every
        // permission reads as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        pp.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        assertTrue(pp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pp).getResultCode());

        shadowOf(splash).receiveResult(gate.intent, Activity.RESULT_OK, null);
        // The device event is sent in the background after the start, so the wait is up to 10 s
        // instead of the default 5.
        until(() -> server.api.events().stream().anyMatch(e -> e.startsWith("device ")), 10);
        String deviceId = DeviceIdUtils.INSTANCE.getId(app);
        // The stub server logs the event as "device", the id, then the JSON body it received.
        assertTrue(server.api.events().contains("device " + deviceId + " {\"punionId\":\"10001\"}"));
        // A second read gives the same id, so the id sent is the one kept.
        assertEquals(deviceId, DeviceIdUtils.INSTANCE.getId(app));
        assertEquals("defaultChannel", ChannelUtils.getChannel(app));

        // Analytics joined at start: an event with a report id is uploaded.
        Bundle event = new Bundle();
        event.putString("api_eventId", "start_probe");
        AnalyticsHelper.event("start_probe", event);
        // The report is logged under the event id with the a_qjs_ prefix added.
        until(() -> server.api.events().stream().anyMatch(e -> e.startsWith("report a_qjs_start_probe")));
    }

    @Test
    public void disagreeingTwiceLeaves() {
        // The first disagree (text1) opens a second dialog; its image2 disagrees again.
        ShadowDialog.getLatestDialog().findViewById(R.id.text1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image2).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pp).getResultCode());
        // The cancel is passed to the splash, which then finishes.
        shadowOf(splash).receiveResult(gate.intent, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
    }
}
