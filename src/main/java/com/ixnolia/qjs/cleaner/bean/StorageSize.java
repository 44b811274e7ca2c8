/*
 * A size split into a float value and a unit suffix string.
 */
package com.ixnolia.qjs.cleaner.bean;

public class StorageSize {
    public float value;
    public String suffix;
}
