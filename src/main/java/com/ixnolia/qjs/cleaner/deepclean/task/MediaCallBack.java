/*
 * Receives the list a load task produced, called on that task's own thread.
 */
package com.ixnolia.qjs.cleaner.deepclean.task;

import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;

import java.util.ArrayList;

public interface MediaCallBack {

    void resultArrayList(ArrayList<MediaFile> list);

}
