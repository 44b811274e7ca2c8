package com.ixnolia.qjs.cleaner.soft.utils;

import java.text.SimpleDateFormat;

public class DateFormatUtils {
    private static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final long oneDayMillis = 24 * 3600 * 1000;

    /**
     * Negative timestamps give an empty string. Up to seven days old gives a relative label;
     * anything older gives a yyyy-MM-dd date.
     */
    public static String getInstallTime(long lastUpdateTime) {
        if (lastUpdateTime < 0) {
            return "";
        }
        float diff = System.currentTimeMillis() - lastUpdateTime;
        // tt is elapsed days as a fraction. For example, 36 hours gives 1.5, which lands in the
        // second band. Bounds are inclusive, and future times fall in the first band.
        float tt = diff / oneDayMillis;
        String mInstallTime;
        if (tt <= 1) {
            mInstallTime = "今天安装";
        } else if (tt <= 2) {
            mInstallTime = "昨天安装";
        } else if (tt <= 3) {
            mInstallTime = "三天前安装";
        } else if (tt <= 4) {
            mInstallTime = "四天前安装";
        } else if (tt <= 5) {
            mInstallTime = "五天前安装";
        } else if (tt <= 6) {
            mInstallTime = "六天前安装";
        } else if (tt <= 7) {
            mInstallTime = "七天前安装";
        } else {
            mInstallTime = mDateFormat.format(lastUpdateTime);
        }
        return mInstallTime;
    }
}
