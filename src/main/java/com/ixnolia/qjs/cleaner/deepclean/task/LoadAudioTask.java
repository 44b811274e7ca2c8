/*
 * Runs only the audio scanner on the thread that executes it and passes the scanner's list
 * straight to the callback, without copying or merging, so the receiver gets the scanner's own
 * list object.
 */
package com.ixnolia.qjs.cleaner.deepclean.task;

import android.content.Context;

import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;
import com.ixnolia.qjs.cleaner.deepclean.scanner.AudioScanner;

import java.util.ArrayList;

public class LoadAudioTask implements Runnable {

    private Context context;

    private MediaCallBack callBack;

    public LoadAudioTask(Context context, MediaCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        AudioScanner scanner = new AudioScanner(context);
        ArrayList<MediaFile> list = scanner.scanner();
        // A null callback discards the result.
        if (callBack != null) {
            callBack.resultArrayList(list);
        }
    }

}
