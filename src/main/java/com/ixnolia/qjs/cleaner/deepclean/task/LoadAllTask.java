/*
 * Runs the image, video, audio and files scanners one after another on whatever thread executes
 * it. It merges their four results into one new list and hands that list to the callback on that
 * same thread. Construct it with a context and an optional callback, then submit it to a thread or
 * executor. Nothing is kept between runs.
 */
package com.ixnolia.qjs.cleaner.deepclean.task;

import android.content.Context;

import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;
import com.ixnolia.qjs.cleaner.deepclean.scanner.AudioScanner;
import com.ixnolia.qjs.cleaner.deepclean.scanner.FilesScanner;
import com.ixnolia.qjs.cleaner.deepclean.scanner.ImageScanner;
import com.ixnolia.qjs.cleaner.deepclean.scanner.VideoScanner;

import java.util.ArrayList;

public class LoadAllTask implements Runnable {


    private Context context;

    private MediaCallBack callBack;

    public LoadAllTask(Context context, MediaCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void run() {

        ImageScanner imageScanner = new ImageScanner(context);
        VideoScanner videoScanner=new VideoScanner(context);
        AudioScanner audioScanner=new AudioScanner(context);
        FilesScanner filesScanner=new FilesScanner(context);

        // The list is fresh for each run and is filled in a fixed order: images, then videos, then
        // audio, then files, so receivers can rely on that grouping. Each scanner's result is
        // dereferenced, so every scanner must return a list, even if it is empty.
        ArrayList<MediaFile> mediaFileArrayList = new ArrayList<>();

        ArrayList<MediaFile> imageFileArrayList=imageScanner.scanner();
        if (imageFileArrayList.size()!=0){
            mediaFileArrayList.addAll(imageFileArrayList);
        }

        ArrayList<MediaFile> videoFileArrayList=videoScanner.scanner();
        if (videoFileArrayList.size()!=0){
            mediaFileArrayList.addAll(videoFileArrayList);
        }

        ArrayList<MediaFile> audioFileArrayList=audioScanner.scanner();
        if (audioFileArrayList.size()!=0){
            mediaFileArrayList.addAll(audioFileArrayList);
        }

        ArrayList<MediaFile> filesFileArrayList=filesScanner.scanner();
        if (filesFileArrayList.size()!=0){
            mediaFileArrayList.addAll(filesFileArrayList);
        }


        // With a null callback the scans still run, but the merged result is dropped.
        if (callBack != null) {
            callBack.resultArrayList(mediaFileArrayList);
        }

    }
}
