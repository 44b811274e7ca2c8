/*
 * Finds external MediaStore files whose MIME type is one of five office or PDF types. Each row
 * becomes a MediaFile of the files type, with the largest DATE_TAKEN first.
 */
package com.ixnolia.qjs.cleaner.deepclean.scanner;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;
import com.ixnolia.qjs.cleaner.deepclean.media.MediaType;

public class FilesScanner extends AbsMediaScanner {

    public FilesScanner(Context context) {
        super(context);
    }

    @Override
    protected Uri getUri() {
        return MediaStore.Files.getContentUri("external");
    }

    @Override
    public String[] getColumns() {
        return new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.DURATION, MediaStore.Files.FileColumns.DATE_TAKEN};
    }

    @Override
    protected MediaFile parse(Cursor cursor) {
        MediaFile mediaFile = new MediaFile();

        // Columns are looked up by name, so each one read here must appear in getColumns.
        String type = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
        // The name comes from the path, not a column. "/sdcard/Docs/a.pdf" gives "a.pdf", while a
        // null, empty or slash-free path gives an empty string.
        String name = (path != null && !path.isEmpty() && path.contains("/")) ? path.substring(path.lastIndexOf("/") + 1) : "";
        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
        // The int is boxed when stored into the Integer bucket_id field, so it is never null here.
        int bucket_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
        String bucket_name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
        // Duration is read as an int and stored in the long field.
        int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION));
        // Read as long into dateToken.
        long date_taken = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_TAKEN));

        mediaFile.path = path;
        mediaFile.mime = type;
        mediaFile.name = name;
        mediaFile.size = size;
        mediaFile.bucket_id = bucket_id;
        mediaFile.folderName = bucket_name;
        mediaFile.duration = duration;
        mediaFile.dateToken = date_taken;
        mediaFile.mediaType = MediaType.ITEM_TYPE_FILES;
        return mediaFile;
    }

    @Override
    protected String getSelection() {
        // Five placeholder comparisons are joined by or. They pair in order with the five values
        // from getSelectionValues, so adding a type means adding both a placeholder and a value.
        return MediaStore.Files.FileColumns.MIME_TYPE + "=? or " + MediaStore.Files.FileColumns.MIME_TYPE + "=? or " + MediaStore.Files.FileColumns.MIME_TYPE + "=? or " + MediaStore.Files.FileColumns.MIME_TYPE + "=? or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?";
    }

    @Override
    protected String[] getSelectionValues() {
        // Both Excel MIME strings are listed, so either spelling matches.
        return new String[]{"application/x-excel", "application/vnd.ms-excel", "application/msword", "application/vnd.ms-powerpoint", "application/pdf"};
    }

    @Override
    protected String getOrder() {
        // Descending DATE_TAKEN puts larger values first, the same direction MediaFile.compareTo
        // uses on dateToken.
        return MediaStore.Files.FileColumns.DATE_TAKEN + " desc";
    }
}
