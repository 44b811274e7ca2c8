/*
 * Robolectric tests of the Cleaner tab's home screen, run on a tall screen. One test reads the
 * titles of the function grid, the menu title and the carousel's page count, then taps the help
 * icon and checks the URL of the web page it starts. The other plants an app cache and three files
 * on shared storage and grants usage access. It then opens the tab, waits for the scan to finish,
 * and checks the junk size shown and where its details link sits.
 */
package com.ixnolia.qjs.cleaner;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixnolia.qjs.AppStart;
import com.ixnolia.qjs.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ixnolia.qjs.cleaner.Steps.click;
import static com.ixnolia.qjs.cleaner.Steps.text;
import static com.ixnolia.qjs.cleaner.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the tab's panels, and the junk scan. */
@RunWith(AppTestRunner.class)
@Config(shadows = Steps.UidStorageStats.class, qualifiers = "h2000dp")
public class CleanerTabTest {

    @Test
    public void panelsFromPanelInfo() throws Exception {
        Activity home = Steps.home();
        RecyclerView grid = home.findViewById(R.id.function_recycler_view);
        List<String> titles = new ArrayList<>();
        // Only children the RecyclerView has laid out are counted, so getting all six titles
        // depends on the h2000dp qualifier giving the grid room for every tile.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.function_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Junk clean", "Cooling", "Speed up", "Power saving", "Apps", "Deep clean"), titles);
        assertEquals("Today", text(home, R.id.tv_menu_title));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.cycle_view_pager)).getAdapter().getCount());
        // The help icon routes to its page.
        click(home, R.id.rl_why_money);
        // getNextStartedActivity removes the recorded intent. The page address travels in the
        // "WebViewActivity_url" extra, so only its ending is checked.
        String url = shadowOf(AppStart.app()).getNextStartedActivity().getStringExtra("WebViewActivity_url");
        assertTrue(url, url.endsWith("/h5/servicecenter.html"));
    }

    /**
     * Creates a file of the given length under external storage, making its parent directories
     * first. setLength sizes the file without writing any content.
     */
    private static void junk(String path, int bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
    }

    @Test
    public void scanFindsCachesAndJunkFiles() throws Exception {
        Steps.usageAccess(true);
        // The 3 MiB cache here plus the files below (1 MiB + 512 KiB + 512 KiB) total 5 MiB, which
        // is the "5.00" MB the test expects.
        Steps.install("com.example.news", 10101, 3 * 1024 * 1024, 1000);
        junk("Download/old.apk", 1024 * 1024);
        junk("tmp/a.tmp", 512 * 1024);
        junk("logs/b.log", 512 * 1024);
        Activity home = Steps.home();
        // The award label gains its amount once the scan ends, so the size is read only after this
        // wait.
        until(() -> text(home, R.id.tv_get_clean_coin).contains("10"));
        assertEquals("5.00", text(home, R.id.show_junk_num));
        assertEquals("MB", text(home, R.id.show_junk_num_unit));
        // The link to the details stands below the size.
        assertTrue(home.findViewById(R.id.clean_junk).getTop() >= home.findViewById(R.id.show_junk_num).getBottom());
    }
}
