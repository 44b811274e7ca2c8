/*
 * One scanned media row filled by the scanners, with isCheck as selection state. compareTo sorts
 * larger dateToken first, so 9 comes before 5.
 */
package com.ixnolia.qjs.cleaner.deepclean.media;

public class MediaFile implements Comparable<MediaFile> {

    public String path;
    public String mime;
    public String name;
    public String folderName;
    public Integer bucket_id;
    public long size;
    public long duration;
    public long dateToken;
    public boolean isCheck = false;

    public int mediaType;

    @Override
    public int compareTo(MediaFile another) {
        return Long.compare(another.dateToken, this.dateToken);
    }
}
