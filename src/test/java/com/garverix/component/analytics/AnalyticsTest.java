package com.garverix.component.analytics;

import android.os.Bundle;

import com.garverix.component.crashlytics.CrashlyticsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;
import stubserver.TestServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void eventWithApiIdIsUploaded() throws Exception {
        StubServer server = TestServer.get();
        Bundle bundle = new Bundle();
        bundle.putString("api_eventId", "probe");
        AnalyticsHelper.event("probe_event", bundle);
        CrashlyticsHelper.recordException(new IllegalStateException("probe crash"));
        for (int i = 0; i < 300 && !server.api.events().toString().contains("a_qjs_probe"); i++) Thread.sleep(10);
        System.out.println("EVENTS " + server.api.events());
        java.nio.file.Files.walk(new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().dataDir).toPath()).forEach(f -> System.out.println("FILE " + f));
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) System.out.println("LOG " + l.tag + " " + l.msg);
        assertTrue(server.api.events().toString().contains("a_qjs_probe"));
    }
}
