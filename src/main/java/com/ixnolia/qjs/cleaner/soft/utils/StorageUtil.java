/*
 * Fills an SDCardInfo with total and free bytes from StatFs, either for the removable card when it
 * is mounted or for the data partition, and formats byte counts using 1024-based units.
 */
package com.ixnolia.qjs.cleaner.soft.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.ixnolia.qjs.cleaner.bean.SDCardInfo;

import java.io.File;
import java.util.Locale;

/**
 * Storage figures: a removable card, the phone's own storage, and sizes as text.
 */
public class StorageUtil {

    /**
     * The removable card, or null when there is none (emulated storage is counted by
     * getSystemSpaceInfo).
     */
    public static SDCardInfo getSDCardInfo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return null;
        }
        return info(Environment.getExternalStorageDirectory());
    }

    public static SDCardInfo getSystemSpaceInfo(Context context) {
        return info(Environment.getDataDirectory());
    }

    /**
     * Total is the block count times the block size. Free counts only the blocks available to this
     * app, which can be fewer than all free blocks.
     */
    private static SDCardInfo info(File path) {
        StatFs statFs = new StatFs(path.getPath());
        SDCardInfo info = new SDCardInfo();
        info.total = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
        info.free = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        return info;
    }

    /**
     * Each unit is 1024 times the one before. Above 100 the decimal is dropped, e.g. 157286400
     * gives "150MB", 1572864 gives "1.5MB", 512 gives "512B", and exactly 100 MB gives "100.0MB".
     */
    public static String convertStorage(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.US, "%.1fGB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(Locale.US, f > 100 ? "%.0fMB" : "%.1fMB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(Locale.US, f > 100 ? "%.0fKB" : "%.1fKB", f);
        }
        return String.format(Locale.US, "%dB", size);
    }
}
