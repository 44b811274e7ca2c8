/*
 * Static media helpers: one formats a duration in milliseconds as clock text, one reads a media
 * file's type field, and one builds a picture folder path on external storage, or in the app cache
 * when storage is not mounted, creating the folder if it is missing.
 */
package com.ixnolia.qjs.cleaner.deepclean.util;

import android.content.Context;
import android.os.Environment;

import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MediaUtil {

    public static String getVideoDuration(long duration) {


        // Anything up to one second, including zero and negative values, shows as one second.
        if (duration <= 1000) {
            return "00:01";
        }

        SimpleDateFormat sdf_hms = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat sdf_ms = new SimpleDateFormat("mm:ss");
        // UTC keeps the Date from being shifted by the local time zone, so it reads as elapsed
        // time. HH wraps at 24 hours, so 90 000 000 ms shows 01:00:00.
        sdf_hms.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdf_ms.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = new Date(duration);

        // One hour or more uses the hours pattern. For example, 3 600 000 ms takes "HH:mm:ss" and
        // 90 000 ms takes "mm:ss".
        if (duration >= 60 * 60 * 1000) {
            return sdf_hms.format(date);
        } else {
            return sdf_ms.format(date);
        }

    }


    public static int getMediaType(MediaFile mediaFile) {

        return mediaFile.mediaType;

    }


    public static String getFileProviderPath(Context context) {
        String path = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getPath() + File.separator + "Camera_Picture" + File.separator;
        } else {
            path = context.getCacheDir().getPath() + File.separator + "Camera_Picture" + File.separator;
        }

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return path;
    }

}
