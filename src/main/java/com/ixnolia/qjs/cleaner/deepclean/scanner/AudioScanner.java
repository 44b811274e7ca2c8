/*
 * Lists audio rows in external MediaStore with no filter, largest first, as MediaFile items of the
 * audio type.
 */
package com.ixnolia.qjs.cleaner.deepclean.scanner;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;
import com.ixnolia.qjs.cleaner.deepclean.media.MediaType;

public class AudioScanner extends AbsMediaScanner {

    public AudioScanner(Context context) {
        super(context);
    }

    @Override
    protected Uri getUri() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String[] getColumns() {
        return new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DURATION};
    }

    @Override
    protected MediaFile parse(Cursor cursor) {
        // Only path, mime, name, size and duration are set. bucket_id and folderName stay null and
        // dateToken stays 0, so sorting these with compareTo gives no date order.
        MediaFile mediaFile = new MediaFile();

        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        String mime = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
        // Duration is read as an int and widened into the long field.
        int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));

        mediaFile.path = path;
        mediaFile.mime = mime;
        mediaFile.name = name;
        mediaFile.size = size;
        mediaFile.duration = duration;
        mediaFile.mediaType = MediaType.ITEM_TYPE_AUDIO;
        return mediaFile;
    }

    @Override
    protected String getSelection() {
        // A null selection and null arguments mean no filter, so every audio row the provider
        // exposes is returned.
        return null;
    }

    @Override
    protected String[] getSelectionValues() {
        return null;
    }

    @Override
    protected String getOrder() {
        // Sorts by byte size, biggest first; for example, 5 MB comes before 2 MB.
        return MediaStore.Audio.Media.SIZE + " desc";
    }
}
