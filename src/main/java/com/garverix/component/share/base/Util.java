/*
 * Writes a share image as a JPEG into the public Pictures directory, then asks the media scanner
 * to index it, and returns the file or null on failure. The byte-array overload decodes the bytes
 * first and delegates to the Bitmap overload.
 */
package com.garverix.component.share.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Util {
    public static File saveImageToFile(Context context, byte[] bytes) {
        // Bytes that do not decode to an image give a null bitmap and a null result; the bytes
        // array itself must be non-null.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return null;
        }
        return saveImageToFile(context, bitmap);
    }

    public static File saveImageToFile(Context context, Bitmap bitmap) {
        String filePath = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile());
        File dir = new File(filePath, "qktx");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is fixed, so each save overwrites the previous share image.
        File file = new File(dir, "share.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 keeps the JPEG at maximum quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A null file marks failure, which also skips the scanner broadcast below.
            file = null;
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (file != null) {//把图片保存后声明这个广播事件通知系统相册有新图片到来
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath())));
            context.sendBroadcast(intent);
        }
        return file;
    }
}
