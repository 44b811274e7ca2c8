/*
 * Shows junk from a scan, grouped, and deletes what the user leaves ticked. onCreate either takes
 * groups passed in the intent, optionally cleaning at once, or runs two scan tasks and merges
 * their results into four groups. show binds the groups to the list; taps refresh the button
 * through updateButton, which totals the ticked children. clean copies the ticked entries, deletes
 * them on a worker thread, then finishClean returns RESULT_CLEANED and opens the finish screen.
 * mJunkGroups is shared by show, selectedSize and clean and is null until show runs.
 */
package com.ixnolia.qjs.cleaner.clean;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garverix.component.sdk.core.AbsBaseActivity;
import com.garverix.component.ui.view.TitleView;
import com.ixnolia.qjs.cleaner.ExpandableAdapter;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.SerializableHashMap;
import com.ixnolia.qjs.cleaner.clean.bean.JunkGroup;
import com.ixnolia.qjs.cleaner.clean.bean.JunkInfo;
import com.ixnolia.qjs.cleaner.clean.callback.IScanCallback;
import com.ixnolia.qjs.cleaner.clean.task.OverallScanTask;
import com.ixnolia.qjs.cleaner.clean.task.SysCacheScanTask;
import com.ixnolia.qjs.cleaner.clean.utils.CleanUtil;
import com.ixnolia.qjs.cleaner.cooling.HandleFinishActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The junk found by a scan, by group, with a tick for each entry. Cleaning deletes the ticked files
 * and app caches, answers 10002 and opens the result page. Opened without junk, it scans first.
 */
public class JunkCleanActivity extends AbsBaseActivity {

    /**
     * Result code the caller reads to learn that a clean ran.
     */
    public static final int RESULT_CLEANED = 10002;

    private HashMap<Integer, JunkGroup> mJunkGroups;
    private ExpandableListView mListView;
    private TextView mCleanButton;
    private String mCleanSign;
    /**
     * Set when cleaning starts and never cleared, so later taps cannot re-enable the button.
     */
    private boolean mCleaning;
    /**
     * Counts the scan tasks still running; the list is shown only when both have reported.
     */
    private int mScansLeft;
    private SysCacheScanTask mSysCacheScanTask;
    private OverallScanTask mOverallScanTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);
        TitleView titleView = findViewById(R.id.title);
        titleView.getBackImageView().setImageResource(R.drawable.icon_back);
        titleView.getTitleTextView().setTextColor(Color.WHITE);
        titleView.setTitle(R.string.clean_junk_title);
        titleView.setFinishClickListener(this);
        mListView = findViewById(R.id.junk_list);
        mCleanButton = findViewById(R.id.clean_button);
        mCleanButton.setOnClickListener(v -> clean());

        Bundle extras = getIntent().getExtras();
        // With no extras, cleanSign becomes empty and the screen falls through to scanning.
        SerializableHashMap junk = extras == null ? null : (SerializableHashMap) extras.getSerializable("junkValue");
        mCleanSign = extras == null ? "" : extras.getString("cleanSign", "");
        if (junk != null && junk.getMap() != null) {
            show(junk.getMap());
            // extras cannot be null here because junk came from it; auto-clean is offered only for
            // junk passed in, never for a fresh scan.
            if (extras.getBoolean("isStartClean")) {
                clean();
            }
        } else {
            scan();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tasks are created together in scan, so checking one covers both.
        if (mSysCacheScanTask != null) {
            mSysCacheScanTask.cancel(true);
            mOverallScanTask.cancel(true);
        }
    }

    /**
     * Scans app caches and files into the four groups the home screen uses (0 cache, 1 apk, 2 tmp,
     * 3 log).
     */
    private void scan() {
        HashMap<Integer, JunkGroup> groups = new HashMap<>();
        int[] names = {R.string.cache_clean, R.string.apk_clean, R.string.tmp_clean, R.string.log_clean};
        for (int i = 0; i < names.length; i++) {
            JunkGroup group = new JunkGroup();
            group.mName = getString(names[i]);
            group.mChildren = new ArrayList<>();
            group.isSelect = true;
            groups.put(i, group);
        }
        mCleanButton.setEnabled(false);
        mCleanButton.setText(R.string.junk_scanning_tips);
        // One per task started below; each onFinish takes one off in scanned.
        mScansLeft = 2;
        mSysCacheScanTask = new SysCacheScanTask(this, new ScanCallback() {
            @Override
            public void onFinish(List<JunkInfo> list) {
                // Scan callbacks arrive on worker threads, so group updates and the countdown run
                // on the main thread, one at a time.
                runOnUiThread(() -> {
                    add(groups.get(JunkGroup.GROUP_CACHE), list);
                    scanned(groups);
                });
            }
        });
        mOverallScanTask = new OverallScanTask(new ScanCallback() {
            @Override
            public void onFinish(List<JunkInfo> list) {
                runOnUiThread(() -> {
                    for (JunkInfo type : list) {
                        // Overall scan entries are per type; "apk" and "tmp" go to their groups
                        // and any other type, here only "log", goes to the log group.
                        add(groups.get("apk".equals(type.name) ? JunkGroup.GROUP_APK
                                : "tmp".equals(type.name) ? JunkGroup.GROUP_TMP : JunkGroup.GROUP_LOG), type.mChildren);
                    }
                    scanned(groups);
                });
            }
        });
        // Both tasks start at once, and either may finish first.
        mSysCacheScanTask.execute();
        mOverallScanTask.execute();
    }

    /**
     * Adds children and their sizes, e.g. two caches of 3 MB and 5 MB add 8 MB to the group.
     */
    private static void add(JunkGroup group, List<JunkInfo> children) {
        group.mChildren.addAll(children);
        for (JunkInfo child : children) {
            group.mSize += child.mSize;
        }
    }

    private void scanned(HashMap<Integer, JunkGroup> groups) {
        // Shows only after the second report and not while the activity is closing.
        if (--mScansLeft == 0 && !isFinishing()) {
            show(groups);
        }
    }

    private void show(HashMap<Integer, JunkGroup> groups) {
        mJunkGroups = groups;
        ExpandableAdapter adapter = new ExpandableAdapter(this, groups);
        adapter.setOnItemClickListener(new ExpandableAdapter.OnItemClickListener() {
            @Override
            public void onGroupItemClick(int position, JunkGroup group) {
                updateButton();
            }

            @Override
            public void onChildItemClick(int position, JunkInfo data) {
                updateButton();
            }
        });
        mListView.setAdapter(adapter);
        updateButton();
    }

    private long selectedSize() {
        long size = 0;
        // Only ticked children count; a group's own tick is not read here.
        for (JunkGroup group : mJunkGroups.values()) {
            for (JunkInfo child : group.mChildren) {
                size += child.isSelect ? child.mSize : 0;
            }
        }
        return size;
    }

    private void updateButton() {
        long size = selectedSize();
        // Disabled with nothing ticked, e.g. all boxes cleared gives size 0, or once cleaning has
        // begun.
        mCleanButton.setEnabled(size > 0 && !mCleaning);
        mCleanButton.setText(getString(R.string.junk_clean_button, CleanUtil.formatShortFileSize(this, size)));
    }

    /**
     * Deletes the ticked entries off the main thread: a file by its path, an app's cache by the
     * app's cache folder on the external storage.
     */
    private void clean() {
        if (mJunkGroups == null) {
            return;
        }
        mCleaning = true;
        mCleanButton.setEnabled(false);
        final long size = selectedSize();
        // The ticked entries are copied on the main thread so the worker never reads the list
        // state while the user taps.
        final List<JunkInfo> selected = new ArrayList<>();
        for (JunkGroup group : mJunkGroups.values()) {
            for (JunkInfo child : group.mChildren) {
                if (child.isSelect) {
                    selected.add(child);
                }
            }
        }
        // File deletion can be slow, so it runs off the main thread and returns to it to finish.
        new Thread(() -> {
            for (JunkInfo info : selected) {
                // Entries with a path are files; entries without one are app caches and map to
                // that app's cache folder.
                delete(info.mPath != null ? new File(info.mPath)
                        : new File(Environment.getExternalStorageDirectory(), "Android/data/" + info.mPackageName + "/cache"));
            }
            runOnUiThread(() -> finishClean(size));
        }).start();
    }

    /**
     * Depth first: children are removed before their folder, since a folder is only deleted once
     * empty; delete failures are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private void finishClean(long size) {
        // The result is set before finish so the caller receives it.
        setResult(RESULT_CLEANED);
        Intent intent = new Intent(this, HandleFinishActivity.class);
        intent.putExtra("featureId", "panel_garbage_clean");
        // Reports the size ticked before cleaning, not what was actually removed.
        intent.putExtra("featureTips", CleanUtil.formatShortFileSize(this, size));
        intent.putExtra("cleanSign", mCleanSign);
        intent.putExtra("isShowResultPage", false);
        startActivity(intent);
        finish();
    }

    /**
     * Empty begin and progress hooks, so each scan callback above only has to supply onFinish.
     */
    private abstract static class ScanCallback implements IScanCallback<JunkInfo> {
        @Override
        public void onBegin() {
        }

        @Override
        public void onProgress(JunkInfo junkInfo) {
        }
    }
}
