/*
 * Serializable holder for one category of found junk: its name, size, selection state and its
 * JunkInfo entries. The GROUP_ constants number the categories from 0 to 5, but no field of this
 * class holds one.
 */
package com.ixnolia.qjs.cleaner.clean.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class JunkGroup implements Serializable {

    /**
     * 组的类型.
     */
    public static final int GROUP_CACHE = 0;   // 应用缓存

    public static final int GROUP_APK = 1;     // apk安装文件

    public static final int GROUP_TMP = 2;     // 系统缓存文件

    public static final int GROUP_LOG = 3;     // 日志文件

    public static final int GROUP_ADV = 4;     // 广告文件

    public static final int GROUP_APPLEFT = 5; // 软件卸载后遗留

    // 组的名字
    public String mName;

    // 组的大小
    public long mSize;

    // 是否勾选
    public boolean isSelect;

    // 包含的所有的子类.
    public ArrayList<JunkInfo> mChildren;
}
