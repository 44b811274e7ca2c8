/*
 * Runs only the files scanner on the executing thread and forwards the scanner's list, uncopied,
 * to the callback, which is skipped when null; it works like the audio task but uses a different
 * scanner.
 */
package com.ixnolia.qjs.cleaner.deepclean.task;

import android.content.Context;

import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;
import com.ixnolia.qjs.cleaner.deepclean.scanner.FilesScanner;

import java.util.ArrayList;

public class LoadFilesTask implements Runnable{

    private Context context;

    private MediaCallBack callBack;

    public LoadFilesTask(Context context, MediaCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        FilesScanner filesScanner = new FilesScanner(context);
        ArrayList<MediaFile> list = filesScanner.scanner();
        if (callBack != null) {
            callBack.resultArrayList(list);
        }
    }
}
