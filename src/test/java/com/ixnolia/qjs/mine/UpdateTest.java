package com.ixnolia.qjs.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.garverix.component.ui.dialog.NewVersionDialog;
import com.ixnolia.qjs.AppStart;
import com.ixnolia.qjs.AppTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** The update check of the Mine tab, and the download and install that NewVersionDialog offers. */
@RunWith(AppTestRunner.class)
public class UpdateTest {

    @Test
    public void newVersionIsDownloadedAndOfferedForInstall() throws Exception {
        // The installed app is older than the version the server offers.
        PackageInfo installed = shadowOf(AppStart.app().getPackageManager())
                .getInternalMutablePackageInfo(AppStart.app().getPackageName());
        installed.setLongVersionCode(0);
        AppStart.home();
        // The Cleaner tab's red packet may show too: the update check's dialog is the one looked for.
        AppStart.idleUntil(() -> versionDialog() != null);
        Dialog dialog = versionDialog();
        assertEquals("1.0.0", ((TextView) dialog.findViewById(R.id.text4)).getText().toString());
        dialog.findViewById(R.id.text2).performClick();

        // The download manager of the device fetches the file; here the test does it, from the stub server.
        DownloadManager manager = (DownloadManager) AppStart.app().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        long id = shadow.getRequestCount() - 1;
        ShadowDownloadManager.ShadowRequest download = shadowOf(shadow.getRequest(id));
        byte[] apk;
        try (InputStream in = new URL(download.getUri().toString()).openStream()) {
            apk = in.readAllBytes();
        }
        Files.write(new File(download.getDestination().getPath()).toPath(), apk);
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        AppStart.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppStart.idle();

        Intent install = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content://com.ixnolia.qjs.version.download/download/new_version.apk", uri.toString());
        assertArrayEquals(apk, Files.readAllBytes(new File(AppStart.app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "new_version.apk").toPath()));
    }

    private static Dialog versionDialog() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof NewVersionDialog).findFirst().orElse(null);
    }
}
