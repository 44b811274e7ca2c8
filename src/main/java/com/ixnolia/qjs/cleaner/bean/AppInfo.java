/*
 * Mutable description of an installed app. Equality and hashCode depend on packName alone, while
 * the natural order is by pkgSize, so two different apps of equal size compare as 0 without being
 * equal.
 */
package com.ixnolia.qjs.cleaner.bean;

import android.graphics.drawable.Drawable;

public class AppInfo implements Comparable<AppInfo> {

    public Drawable appIcon;
    public String appName;
    public String packName;
    public String version;
    public long pkgSize;
    public long lastUpdateTime;
    public String installTimeInfo;
    public int uid;
    public boolean isSelect;
    public boolean inRom;   //是否安在手机
    public boolean userApp; //是否是用户安装app
    public int savingTime;      //节省时间

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppInfo)) {
            return false;
        }
        // Throws NullPointerException when this packName is null; a null packName on the other
        // object just gives false.
        return packName.equals(((AppInfo) obj).packName);
    }

    @Override
    public int hashCode() {
        return packName.hashCode();
    }

    @Override
    public int compareTo(AppInfo appInfo) {
        // Ascending by size, so 10 sorts before 20; Long.compare avoids the overflow that
        // subtracting the sizes could cause.
        return Long.compare(pkgSize, appInfo.pkgSize);
    }
}
