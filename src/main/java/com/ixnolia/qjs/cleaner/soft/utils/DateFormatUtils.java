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
        // Elapsed days as a fraction. For example, 36 hours gives 1.5, which lands in the second
        // band. Bounds are inclusive, and future times fall in the first band.
        float elapsedDays = diff / oneDayMillis;
        String installTime;
        if (elapsedDays <= 1) {
            installTime = "今天安装";
        } else if (elapsedDays <= 2) {
            installTime = "昨天安装";
        } else if (elapsedDays <= 3) {
            installTime = "三天前安装";
        } else if (elapsedDays <= 4) {
            installTime = "四天前安装";
        } else if (elapsedDays <= 5) {
            installTime = "五天前安装";
        } else if (elapsedDays <= 6) {
            installTime = "六天前安装";
        } else if (elapsedDays <= 7) {
            installTime = "七天前安装";
        } else {
            installTime = mDateFormat.format(lastUpdateTime);
        }
        return installTime;
    }
}
