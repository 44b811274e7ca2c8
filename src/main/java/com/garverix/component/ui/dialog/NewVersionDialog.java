/*
 * Offers an app update, downloads the APK through the system DownloadManager, and launches the
 * package installer when the download finishes. The static pendingDownloadId links the pieces.
 * download() sets it, the dialog shows progress instead of buttons while it is set, and the
 * completion receiver resets it to -1. While the dialog is started, a ContentObserver on the
 * downloads provider re-queries that download and updates the progress bar; onStop removes it. The
 * completion receiver is registered on the application context, so it can still fire after the
 * dialog is gone.
 */
package com.garverix.component.ui.dialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;

public class NewVersionDialog extends Dialog {

    /**
     * Static, so a dialog created while a download is still running opens straight into the
     * progress view; -1 means no download is pending.
     */
    private static long pendingDownloadId = -1;

    private String version;
    private String info;
    private String url;
    private boolean force;

    private TextView cancelTextView;
    private TextView updateTextView;
    private TextView progressTextView;
    private ProgressBar progressBar;

    private DownloadObserver downloadObserver;

    public NewVersionDialog(Context context, String version, String info, boolean force, String url) {
        super(context, R.style.QzStyle_Dialog_NewVersion);
        this.version = version;
        this.info = info;
        this.url = url;
        this.force = force;

        // A forced update cannot be dismissed by back press or outside touch, and onCreate also
        // hides its cancel button.
        setCancelable(!force);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_dialog_dialog_new_version);
        ((TextView) findViewById(R.id.text4)).setText(version);
        ((TextView) findViewById(R.id.title)).setText(info);

        cancelTextView = findViewById(R.id.text1);
        if (force) {
            cancelTextView.setVisibility(View.GONE);
        } else {
            cancelTextView.setOnClickListener(view -> dismiss());
        }

        updateTextView = findViewById(R.id.text2);
        updateTextView.setOnClickListener(view -> download());
        progressTextView = findViewById(R.id.text3);
        progressBar = findViewById(R.id.progress);

        // When reopened during an active download, the update button is not offered again.
        if (pendingDownloadId != -1) {
            showDownloadUI();
        } else {
            showNormalUI();
        }
    }

    private void showNormalUI() {
        progressBar.setVisibility(View.GONE);
        progressTextView.setVisibility(View.GONE);
        // For a forced update, the cancel button stays hidden even in the normal state.
        if (!force) {
            cancelTextView.setVisibility(View.VISIBLE);
        }
        updateTextView.setVisibility(View.VISIBLE);
    }

    private void showDownloadUI() {
        cancelTextView.setVisibility(View.GONE);
        updateTextView.setVisibility(View.GONE);
        progressTextView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so the observer receives changes only while the dialog is started.
        registerDownloadProgress();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterDownloadProgress();
    }

    private void registerDownloadProgress() {
        if (pendingDownloadId != -1) {
            // The observer is created once per dialog with the id current at that moment, and is
            // reused on later starts.
            if (downloadObserver == null) {
                downloadObserver = new DownloadObserver(getContext(), pendingDownloadId);
            }
            // With notifyForDescendants set to true, a change to any single download's row also
            // reaches the observer; onChange filters by id itself.
            getContext().getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
        }
    }

    private void unregisterDownloadProgress() {
        if (downloadObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }

    private void download() {
        showDownloadUI();
        // Any earlier APK is deleted so the new download lands at this fixed name. On Android 7.0
        // and later, the receiver builds its install URI from this same name.
        File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "new_version.apk");
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            parentFile.mkdirs();
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("应用更新中");

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(getContext(), Environment.DIRECTORY_DOWNLOADS, "new_version.apk");
        request.setMimeType("application/vnd.android.package-archive");

        DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // The id is stored before observing, because registerDownloadProgress only registers when
        // a download is pending.
        pendingDownloadId = downloadManager.enqueue(request);
        registerDownloadProgress();
        Context appContext = getContext().getApplicationContext();
        // A new receiver is registered for each download, and it unregisters itself once that
        // download completes.
        appContext.registerReceiver(new DownloadReceiver(appContext, pendingDownloadId), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Static, so it holds no reference to the dialog; it touches only the shared
     * pendingDownloadId.
     */
    public static class DownloadReceiver extends BroadcastReceiver {

        private final long id;
        private DownloadManager manager;

        public DownloadReceiver(Context context, long downloadId) {
            manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            id = downloadId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final long finishedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The broadcast fires for every download, so only the matching id is handled; the -1
            // check rejects intents that lack the extra.
            if (finishedId == id && finishedId != -1) {
                context.unregisterReceiver(this);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(id);

                try (Cursor cursor = manager.query(query)) {
                    // No row means the download was removed, so the pending id is cleared and
                    // nothing is installed.
                    if (cursor == null || cursor.getCount() == 0) {
                        pendingDownloadId = -1;
                        return;
                    }

                    cursor.moveToFirst();
                    int cursorColumnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    String uri = cursor.getString(cursorColumnIndex);
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Success clears the pending id and goes on to the install step; failure
                    // clears it and stops there.
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            pendingDownloadId = -1;
                            break;
                        case DownloadManager.STATUS_FAILED:
                            pendingDownloadId = -1;
                            return;
                    }
                    Uri downloadFileUri;
                    // Below Android 6.0 the manager's content URI is used, and on 6.x the local
                    // file URI from the row. From 7.0 on a FileProvider URI is used, because file
                    // URIs cannot be handed to another app there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        downloadFileUri = manager.getUriForDownloadedFile(finishedId);
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        downloadFileUri = Uri.parse(uri);
                    } else {
                        // android 7.0 之后
                        File downloadFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "new_version.apk");
                        downloadFileUri = FileProvider.getUriForFile(context,
                                context.getPackageName() + ".version.download", downloadFile);
                    }

                    Intent install = new Intent();
                    // NEW_TASK is needed because a receiver context is not an activity; the grant
                    // flags let the installer open the FileProvider URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    install.setAction(Intent.ACTION_VIEW);
                    install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                    context.startActivity(install);
                }
            }
        }
    }

    /**
     * An inner, non-static class, because it updates this dialog's views and calls its show and
     * unregister methods.
     */
    public class DownloadObserver extends ContentObserver {

        private DownloadManager manager;
        private long id;

        DownloadObserver(Context context, long downloadId) {
            // A main-looper handler delivers onChange on the UI thread, where the view updates
            // below must run.
            super(new Handler(Looper.getMainLooper()));
            manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            id = downloadId;
        }

        @Override
        public void onChange(boolean selfChange) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
            try (Cursor cursor = manager.query(query)) {
                // If the download has vanished, observing stops and the update button comes back.
                if (cursor == null || cursor.getCount() == 0) {
                    unregisterDownloadProgress();
                    showNormalUI();
                    return;
                }

                cursor.moveToFirst();
                // The first value is bytes downloaded so far and the second is the total size. For
                // example, 512 of 2048 bytes gives floor(512 * 100 / 2048) = 25 percent.
                final int total = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                final int progress = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                int currentProgress = (int) Math.floor(total * 100f / progress);
                progressBar.setProgress(currentProgress);
                // Only failure returns the dialog to its buttons; success just shows the complete
                // text while the receiver starts the install.
                switch (status) {
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        progressTextView.setText(getContext().getString(R.string.common_dialog_new_version_progress_format, currentProgress));
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        progressTextView.setText(R.string.common_dialog_new_version_paused);
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        progressTextView.setText(R.string.common_dialog_new_version_complete);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        unregisterDownloadProgress();
                        showNormalUI();
                        break;
                }
            }
        }
    }
}
