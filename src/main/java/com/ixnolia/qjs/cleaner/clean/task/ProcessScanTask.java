/*
 * Lists running app processes in the background as JunkInfo entries, each preselected and visible,
 * sized by resident set size and labelled with its app's name and icon. Each kept entry goes to
 * onProgress as it is built, and the whole list goes to onFinish after sorting. All three callback
 * methods are called on the background thread.
 */
package com.ixnolia.qjs.cleaner.clean.task;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.jaredrummler.android.processes.ProcessManager;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.garverix.component.context.ContextProvider;
import com.ixnolia.qjs.cleaner.clean.bean.JunkInfo;
import com.ixnolia.qjs.cleaner.clean.callback.IScanCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProcessScanTask extends AsyncTask<Void, Void, Void> {

    private IScanCallback mCallback;

    public ProcessScanTask(IScanCallback callback) {
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Called from doInBackground, so listeners receive it off the main thread.
        mCallback.onBegin ();
        List<AndroidAppProcess> processes = ProcessManager.getRunningAppProcesses ();
        ArrayList<JunkInfo> list = new ArrayList<> ();
        AndroidAppProcess process;
        JunkInfo info = null;
        for (int i = 0; i < processes.size (); i++) {
            process = processes.get (i);
            info = new JunkInfo ();
            info.mIsChild = false;
            info.mIsVisible = true;
            info.isSelect = true;
            info.mPackageName = process.getPackageName ();
            try {
                // A process whose memory stats cannot be read is skipped and never reported to
                // onProgress.
                info.mSize = process.statm ().getResidentSetSize ();
            } catch (IOException e) {
                e.printStackTrace ();
                continue;
            }

            try {
                PackageManager pm = ContextProvider.getApplication ().getPackageManager ();
                // Resolves the package by the process's package name; if it is not found the
                // process is skipped.
                PackageInfo packageInfo = process.getPackageInfo (ContextProvider.getApplication (), 0);
                info.name = packageInfo.applicationInfo.loadLabel (pm).toString ();
                info.appIcon = packageInfo.applicationInfo.loadIcon (pm);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace ();
                continue;
            }

            mCallback.onProgress (info);
            list.add (info);
        }
        // Sorts by JunkInfo's natural ordering, then reverses that order before delivery.
        Collections.sort (list);
        Collections.reverse (list);
        mCallback.onFinish (list);
        return null;
    }


}
