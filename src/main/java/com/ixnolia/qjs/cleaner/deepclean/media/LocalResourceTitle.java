/*
 * Holds a media type code with a file count and total byte size, all set once by the constructor.
 */
package com.ixnolia.qjs.cleaner.deepclean.media;

public class LocalResourceTitle {

    public int mediaType;
    public int num;
    public long allSize;

    public LocalResourceTitle(int mediaType, int num, long allSize) {
        this.mediaType = mediaType;
        this.num = num;
        this.allSize = allSize;
    }
}
