/*
 * Walks the external storage tree on an AsyncTask worker thread and collects .apk, .tmp/.temp and
 * .log files. scan recurses through folders, and typeOf sorts each file by its name's suffix. Each
 * file becomes a ticked child of one entry per type kept in mTypes, and it is passed to
 * onProgress. doInBackground then hands the type entries to onFinish, unless the task was
 * cancelled. Every callback runs on the worker thread.
 */
package com.ixnolia.qjs.cleaner.clean.task;

import android.os.AsyncTask;
import android.os.Environment;

import com.ixnolia.qjs.cleaner.clean.bean.JunkInfo;
import com.ixnolia.qjs.cleaner.clean.callback.IScanCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Walks the external storage for installer packages, temporary files and logs. It reports each
 * file it finds and ends with one entry per extension type, whose children are the files.
 */
public class OverallScanTask extends AsyncTask<Void, Void, Void> {

    private final IScanCallback<JunkInfo> mCallback;

    /**
     * Insertion order is kept, so types are reported in the order their first file was found.
     */
    private final Map<String, JunkInfo> mTypes = new LinkedHashMap<>();

    public OverallScanTask(IScanCallback<JunkInfo> callback) {
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Called on the worker thread, like onProgress and onFinish.
        mCallback.onBegin();
        scan(Environment.getExternalStorageDirectory());
        // A cancelled walk ends without onFinish, so the caller never receives a partial result.
        if (isCancelled()) {
            return null;
        }
        List<JunkInfo> result = new ArrayList<>();
        // One entry per type found; types with no files are absent, so an empty storage gives an
        // empty list.
        for (JunkInfo type : mTypes.values()) {
            result.add(type);
        }
        mCallback.onFinish(result);
        return null;
    }

    private void scan(File dir) {
        // A null dir or an unreadable folder lists as null and is skipped.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Checked per file, so a cancel stops the walk promptly even deep in the tree.
            if (isCancelled()) {
                return;
            }
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            String type = typeOf(file.getName());
            if (type == null) {
                continue;
            }
            JunkInfo info = new JunkInfo();
            info.name = file.getName();
            info.mPath = file.getAbsolutePath();
            info.mSize = file.length();
            info.isSelect = true;
            JunkInfo group = mTypes.get(type);
            if (group == null) {
                group = new JunkInfo();
                group.name = type;
                group.mIsChild = false;
                group.isSelect = true;
                mTypes.put(type, group);
            }
            // The type entry's size is the sum of its files, e.g. apks of 3 MB and 2 MB give 5 MB
            // in two children.
            group.mChildren.add(info);
            group.mSize += info.mSize;
            mCallback.onProgress(info);
        }
    }

    private static String typeOf(String name) {
        // The match is case sensitive, so a name ending in ".APK" is not junk here.
        if (name.endsWith(".apk")) {
            return "apk";
        } else if (name.endsWith(".tmp") || name.endsWith(".temp")) {
            return "tmp";
        } else if (name.endsWith(".log")) {
            return "log";
        }
        return null;
    }
}
