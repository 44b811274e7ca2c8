/*
 * Pairs a totalBlocks count with a useSize value, both set by the constructor.
 */
package com.ixnolia.qjs.cleaner.deepclean.media;

public class StorageInfo {

    public long totalBlocks;
    public long useSize;

    public StorageInfo(long totalBlocks, long useSize) {
        this.totalBlocks = totalBlocks;
        this.useSize = useSize;
    }
}
