package com.ixnolia.qjs.cleaner.clean.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One junk entry: an app's cache, a file, or a category holding files as children. It travels in a
 * Bundle inside JunkGroup, so the icon is transient and is loaded again where it is shown.
 */
public class JunkInfo implements Serializable, Comparable<JunkInfo> {

    public String name;

    public long mSize;

    public String mPackageName;

    public String mPath;

    public ArrayList<JunkInfo> mChildren = new ArrayList<>();

    public boolean mIsVisible = true;

    public boolean mIsChild = true;

    public boolean isSelect;

    public transient Drawable appIcon;

    /**
     * Smaller first; callers sort and then reverse to list the largest first.
     */
    @Override
    public int compareTo(JunkInfo another) {
        return Long.compare(mSize, another.mSize);
    }
}
