/*
 * Queries external MediaStore images limited to JPEG and PNG, with the largest DATE_TAKEN first.
 * Each row becomes a MediaFile of the image type.
 */
package com.ixnolia.qjs.cleaner.deepclean.scanner;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;
import com.ixnolia.qjs.cleaner.deepclean.media.MediaType;

public class ImageScanner extends AbsMediaScanner {

    public ImageScanner(Context context) {
        super(context);
    }

    @Override
    protected Uri getUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String[] getColumns() {
        return new String[]{MediaStore.Images.Media.DATA,MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN};
    }

    @Override
    protected MediaFile parse(Cursor cursor) {
        MediaFile mediaFile = new MediaFile();

        // No display name or duration column is requested, so name stays null and duration stays 0
        // for image rows.
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        String mime = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
        // The int from getInt is boxed into an Integer, so bucket_id is never null for image rows.
        Integer bucket_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
        String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
        // DATE_TAKEN feeds dateToken, which MediaFile.compareTo sorts in descending order.
        long dataTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
        mediaFile.path = path;
        mediaFile.mime = mime;
        mediaFile.size = size;
        mediaFile.bucket_id = bucket_id;
        mediaFile.folderName = folderName;
        mediaFile.dateToken = dataTaken;
        mediaFile.mediaType = MediaType.ITEM_TYPE_IMAGE;
        return mediaFile;
    }

    @Override
    protected String getSelection() {
        // Two placeholders are joined by or and paired in order with the two MIME values below, so
        // both lists must keep the same length.
        return MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
    }

    @Override
    protected String[] getSelectionValues() {
        return new String[]{"image/jpeg", "image/png"};
    }

    @Override
    protected String getOrder() {
        // Descending order puts the largest DATE_TAKEN value first.
        return MediaStore.Images.Media.DATE_TAKEN + " desc";
    }
}
