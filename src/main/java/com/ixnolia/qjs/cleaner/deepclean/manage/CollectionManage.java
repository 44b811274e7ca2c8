/*
 * Holds, as one shared instance, the media list on show and the paths picked from it. setAllList
 * replaces the list, and getAllListPath builds a fresh path list from it. addFilePathToCollect and
 * deletePathFromCollect edit the picks, capped by isCanChoose at ConfigManage's maximum. Every
 * method is synchronized on the instance.
 */
package com.ixnolia.qjs.cleaner.deepclean.manage;

import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;

import java.util.ArrayList;

/**
 * The media list on show (for the preview) and the paths collected from it.
 */
public class CollectionManage {

    private static final CollectionManage INSTANCE = new CollectionManage();

    private ArrayList<MediaFile> allList = new ArrayList<>();

    private final ArrayList<String> collectPaths = new ArrayList<>();

    private CollectionManage() {
    }

    public static CollectionManage getInstance() {
        return INSTANCE;
    }

    public synchronized void setAllList(ArrayList<MediaFile> list) {
        // The given list is kept by reference; null is turned into an empty list.
        allList = list == null ? new ArrayList<>() : list;
    }

    public synchronized ArrayList<String> getAllListPath() {
        ArrayList<String> paths = new ArrayList<>();
        for (MediaFile mediaFile : allList) {
            paths.add(mediaFile.path);
        }
        return paths;
    }

    public synchronized boolean addFilePathToCollect(String path) {
        // An already collected path returns true without adding a duplicate, even when the cap is
        // reached.
        if (collectPaths.contains(path)) {
            return true;
        }
        // At the cap, e.g. 100 paths against a maximum of 100, new paths are refused.
        if (!isCanChoose()) {
            return false;
        }
        return collectPaths.add(path);
    }

    public synchronized boolean deletePathFromCollect(String path) {
        return collectPaths.remove(path);
    }

    public synchronized boolean isCanChoose() {
        return collectPaths.size() < ConfigManage.getInstance().getMaxCount();
    }
}
