/*
 * Robolectric test of deep clean over a fake media store. The fake is a content provider
 * registered under the "media" authority, with one in-memory SQLite table per media kind. The test
 * adds two images, a video and two documents, opens Deep clean from the grid, and checks each
 * section's count and size. It then selects and deletes every picture, checks that both rows and
 * files are gone, and opens a document's preview from the files tab.
 */
package com.ixnolia.qjs.cleaner;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixnolia.qjs.AppStart;
import com.ixnolia.qjs.AppTestRunner;
import com.ixnolia.qjs.cleaner.deepclean.activity.DeepCleanHomeActivity;
import com.ixnolia.qjs.cleaner.deepclean.activity.PicturePreImgActivity;
import com.ixnolia.qjs.cleaner.deepclean.fragment.FilesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.ixnolia.qjs.cleaner.Steps.click;
import static com.ixnolia.qjs.cleaner.Steps.next;
import static com.ixnolia.qjs.cleaner.Steps.text;
import static com.ixnolia.qjs.cleaner.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 12: deep clean over the phone's media store. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DeepCleanTest {

    /** The phone's media store: a table per kind of media, queried and deleted with SQL as Android's is. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * An in-memory database made in onCreate and lost with the provider. The test reads it
         * directly to check what a delete removed.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Every table gets the same columns, so any query the app makes against one kind also
            // fits the others.
            for (String table : new String[]{"images", "video", "audio", "file"}) {
                db.execSQL("create table " + table + " (_id integer primary key, _data text, mime_type text, _display_name text,"
                        + " title text, _size integer, bucket_id integer, bucket_display_name text, duration integer, datetaken integer)");
            }
            return true;
        }

        private static String table(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No grouping or having clause. Projection, selection, arguments and order pass
            // straight to SQLite.
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the given URI. When SQLite's insert fails it returns -1,
            // and that value is appended as well.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // As Android's media store does, a deleted row's file goes too.
            try (Cursor rows = db.query(table(uri), new String[]{"_data"}, selection, args, null, null, null)) {
                while (rows.moveToNext()) {
                    new File(rows.getString(0)).delete();
                }
            }
            // Returns the number of rows deleted, as the selection matched them.
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /** A file on the storage, and its row. */
        void add(String table, String name, String mime, long size) throws Exception {
            // The file is created empty. Only the _size column carries the size the app lists, so
            // sizes come from the row and not from the disk.
            File file = new File(Environment.getExternalStorageDirectory(), name);
            file.createNewFile();
            ContentValues row = new ContentValues();
            row.put("_data", file.getPath());
            row.put("mime_type", mime);
            row.put("_display_name", name);
            row.put("title", name);
            row.put("_size", size);
            // Writes straight to the table, bypassing insert(). Bucket, duration and date columns
            // stay null.
            db.insert(table, null, row);
        }
    }

    private static List<String> titles(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.resource_all_size);
            // Rows without a size view are skipped, so only section rows yield a "title size"
            // entry.
            if (title != null) {
                texts.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText() + " " + ((TextView) title).getText());
            }
        }
        return texts;
    }

    @Test
    public void listsSelectsDeletesAndPreviews() throws Exception {
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        media.add("images", "a.jpg", "image/jpeg", 2 * 1024 * 1024);
        media.add("images", "b.png", "image/png", 1024 * 1024);
        media.add("video", "c.mp4", "video/mp4", 3 * 1024 * 1024);
        media.add("file", "d.xls", "application/vnd.ms-excel", 1024);
        media.add("file", "e.pdf", "application/pdf", 2048);
        Activity home = Steps.home();
        Steps.tapTool(home, "Deep clean");
        Activity overview = next();
        assertEquals(DeepCleanHomeActivity.class, overview.getClass());
        RecyclerView sections = overview.findViewById(R.id.deep_clean_recycler_view);
        // Three sections are expected: images 2 MiB + 1 MiB = 3.0MB, video 3.0MB, and documents
        // 1024 + 2048 bytes = 3072 bytes, shown as 3.0KB.
        until(() -> titles(sections).size() == 3);
        assertEquals("[图片(2) 3.0MB, 视频(1) 3.0MB, 文件(2) 3.0KB]", titles(sections).toString());

        // The pictures' section opens the pictures' tab; select all, delete.
        sections.getChildAt(1).performClick();
        // Tapping the second laid-out child opens the selection screen on the pictures' tab.
        Activity select = next();
        RecyclerView pictures = select.findViewById(R.id.rv_list);
        until(() -> pictures.getChildCount() == 2);
        click(select, R.id.select_all);
        // After select all, the button names both pictures and their 3.0MB total.
        assertEquals("删除2张图片(3.0MB)", text(select, R.id.select_content));
        click(select, R.id.select_content);
        // The delete confirmation is a pop-up window rather than a dialog, so it is found through
        // the window manager.
        Steps.window(R.id.item_popup_windows_delete).performClick();
        AppStart.idle();
        // Both the table rows and the file on storage must be gone, which shows the app deleted
        // through the provider.
        try (Cursor left = media.db.query("images", null, null, null, null, null, null)) {
            assertEquals(0, left.getCount());
        }
        assertFalse(new File(Environment.getExternalStorageDirectory(), "a.jpg").exists());
        assertEquals(View.VISIBLE, ((View) pictures.getParent()).findViewById(R.id.no_data_layout).getVisibility());

        // The files' tab: a file's picture opens the preview at that file.
        ((ViewPager) select.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        // Idling lets the pager create and attach the files tab before its fragment is looked up.
        AppStart.idle();
        RecyclerView files = null;
        // Scans every attached fragment and keeps the list of the last FilesFragment found. list
        // copies it into an effectively final local for the lambda.
        for (Fragment tab : ((FragmentActivity) select).getSupportFragmentManager().getFragments()) {
            files = tab instanceof FilesFragment ? tab.requireView().findViewById(R.id.rv_list) : files;
        }
        RecyclerView list = files;
        until(() -> list.getChildCount() == 2);
        // The image on the second document row opens the preview, which starts on page 1, the same
        // position as the tapped row.
        list.getChildAt(1).findViewById(R.id.iv_content).performClick();
        Activity preview = next();
        assertEquals(PicturePreImgActivity.class, preview.getClass());
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
