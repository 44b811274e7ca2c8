/*
 * Plain holder for two long storage figures: the total and the free amount.
 */
package com.ixnolia.qjs.cleaner.bean;

/**
 * SDCard内存使用相关信息
 */
public class SDCardInfo {
    public long total;
    public long free;
}
