package com.ixnolia.qjs.cleaner.deepclean.task;

import android.content.Context;

import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;
import com.ixnolia.qjs.cleaner.deepclean.scanner.VideoScanner;

import java.util.ArrayList;

/**
 * Scans videos only and hands the scanner's list to the callback, on the thread that runs this
 * task.
 */
public class LoadVideoTask implements Runnable {

    private Context context;
    private MediaCallBack callBack;

    public LoadVideoTask(Context context, MediaCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        VideoScanner scanner = new VideoScanner(context);
        ArrayList<MediaFile> list = scanner.scanner();
        if (callBack != null) {
            callBack.resultArrayList(list);
        }
    }
}
