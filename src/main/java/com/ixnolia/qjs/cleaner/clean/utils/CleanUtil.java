package com.ixnolia.qjs.cleaner.clean.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Junk sizes as the home panel, the notification and the lists show them.
 */
public class CleanUtil {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private static final long ORANGE_BYTES = 100L * 1024 * 1024;

    private static final long RED_BYTES = 500L * 1024 * 1024;

    /**
     * Returns the number with two decimals ("0.00" for nothing), its unit, and the colour key of the
     * panel: "red" from 500 MB, "orange" from 100 MB, else "blue".
     */
    public static String[] formatFileSize(Context context, long size) {
        double value = Math.max(size, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String color = size >= RED_BYTES ? "red" : size >= ORANGE_BYTES ? "orange" : "blue";
        return new String[]{String.format(Locale.US, "%.2f", value), UNITS[unit], color};
    }

    /**
     * The figure and unit of formatFileSize in one text, so every screen shows the same junk alike.
     */
    public static String formatShortFileSize(Context context, long size) {
        String[] figure = formatFileSize(context, size);
        return figure[0] + " " + figure[1];
    }

    /**
     * Turns the number and unit of formatFileSize into megabytes.
     */
    public static double getJunkNumForMB(String[] size) {
        double value = Double.parseDouble(size[0]);
        int unit = java.util.Arrays.asList(UNITS).indexOf(size[1]);
        return value * Math.pow(1024, unit - 2);
    }
}
