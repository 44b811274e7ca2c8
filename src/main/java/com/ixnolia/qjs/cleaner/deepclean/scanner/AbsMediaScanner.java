/*
 * Runs one MediaStore query whose URI, projection, selection, arguments and sort order come from
 * subclass hooks. parse turns each cursor row into a MediaFile. scanner() blocks until all rows
 * are read and returns them in the order the query sorted them.
 */
package com.ixnolia.qjs.cleaner.deepclean.scanner;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;

import java.util.ArrayList;

public abstract class AbsMediaScanner {

    private Context context;

    public AbsMediaScanner(Context context) {
        this.context = context;
    }

    public ArrayList<MediaFile> scanner() {
        ArrayList<MediaFile> arrayList = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Uri uriList = getUri();
        String colunm[] = getColumns();
        String select = getSelection();
        String selectValue[] = getSelectionValues();
        String order = getOrder();
        Cursor cursor = resolver.query(uriList, colunm, select, selectValue, order);
        // A null cursor yields an empty list instead of an exception.
        if (cursor == null) return arrayList;
        try {
            while (cursor.moveToNext()) {
                MediaFile mediaFile = parse(cursor);
                arrayList.add(mediaFile);
            }
        } finally {
            cursor.close();
        }
        return arrayList;
    }

    /**
     * parse finds columns by name, so it must only read columns listed here.
     */
    public abstract String[] getColumns();

    protected abstract MediaFile parse(Cursor cursor);

    protected abstract String getSelection();

    protected abstract String[] getSelectionValues();

    protected abstract Uri getUri();

    protected abstract String getOrder();
}
