/*
 * Reads video rows from external MediaStore with no filter, largest DATE_TAKEN first. Each becomes
 * a MediaFile of the video type carrying path, name, size, bucket, duration and date.
 */
package com.ixnolia.qjs.cleaner.deepclean.scanner;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;
import com.ixnolia.qjs.cleaner.deepclean.media.MediaType;

public class VideoScanner extends AbsMediaScanner {

    public VideoScanner(Context context) {
        super(context);
    }

    @Override
    protected Uri getUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String[] getColumns() {
        // Each column read in parse must appear here, since parse finds columns by name with
        // getColumnIndex.
        return new String[]{MediaStore.Video.Media.DATA,MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
                MediaStore.Video.VideoColumns.BUCKET_ID,MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,MediaStore.Video.Media.DATE_TAKEN};
    }

    @Override
    protected MediaFile parse(Cursor cursor) {
        MediaFile imageFolder = new MediaFile();

        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        String mime = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
        // The boxed int means bucket_id is set for every video row, unlike audio rows where it
        // stays null.
        Integer bucket_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
        String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
        // Duration comes back as an int and is widened into the long field.
        int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        // Read as long into dateToken.
        long dataTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));

        imageFolder.path = path;
        imageFolder.mime = mime;
        imageFolder.name = name;
        imageFolder.size = size;
        imageFolder.bucket_id = bucket_id;
        imageFolder.folderName = folderName;
        imageFolder.duration = duration;
        imageFolder.dateToken = dataTaken;
        imageFolder.mediaType = MediaType.ITEM_TYPE_VIDEO;
        return imageFolder;
    }

    @Override
    protected String getSelection() {
        // With no selection or arguments, no MIME filter applies and every video row the provider
        // exposes is returned.
        return null;
    }

    @Override
    protected String[] getSelectionValues() {
        return null;
    }

    @Override
    protected String getOrder() {
        // Sorts by DATE_TAKEN descending, the same direction MediaFile.compareTo uses on
        // dateToken. Sorting the list again with compareTo therefore keeps this order apart from
        // ties.
        return MediaStore.Video.Media.DATE_TAKEN + " desc";
    }
}
