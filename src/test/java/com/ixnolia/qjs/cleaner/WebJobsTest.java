/*
 * Drives the JavaScript bridge handlers that an H5 page can call, using the help page opened from
 * the home tab. call() hands the bridge interface a message built as a page would, with callback
 * id cb. It then waits for new evaluated JavaScript and parses the response out of it. The tests
 * cover permission state and fixing it through a settings screen, adding a calendar event with a
 * reminder through a fake calendar ContentProvider, and native routes that open the cleaner and
 * speed-up screens.
 */
package com.ixnolia.qjs.cleaner;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import com.garverix.component.webview.jsbridge.JsBridgeInterface;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnolia.qjs.AppStart;
import com.ixnolia.qjs.AppTestRunner;
import com.ixnolia.qjs.cleaner.clean.JunkCleanActivity;
import com.ixnolia.qjs.cleaner.permission.FixPermissionActivity;
import com.ixnolia.qjs.cleaner.speed.MobileSpeedActivity;
import com.ixnolia.qjs.webview.WebPages;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

import static com.ixnolia.qjs.cleaner.Steps.click;
import static com.ixnolia.qjs.cleaner.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 to 18: the JS functions an H5 page calls (permissions, calendar) and the native routes it opens. */
@RunWith(AppTestRunner.class)
public class WebJobsTest {

    /** The help page the tab's help icon opens, loaded, with its JS bridge. */
    private static Activity helpPage() throws Exception {
        // The help icon opens a web page activity. WebPages.loaded marks it loaded before any
        // bridge call is made.
        Activity home = Steps.home();
        click(home, R.id.rl_why_money);
        Activity page = AppStart.next();
        WebPages.loaded(page);
        return page;
    }

    /** The page calls a handler through the bridge's interface; returns the data sent back to it, once sent. */
    private static JsonElement call(Activity page, String name, String data) throws Exception {
        // Remembers the last evaluated script so a new answer can be told from an older one. data
        // is spliced in raw, so callers pass JSON text: null, a quoted string or an object.
        String before = WebPages.shadow(page).getLastEvaluatedJavascript();
        ((JsBridgeInterface) WebPages.shadow(page).getJavascriptInterface("WVJBInterface"))
                .notice("{\"handlerName\":\"" + name + "\",\"data\":" + data + ",\"callbackId\":\"cb\"}");
        // The != compares references, so any new evaluation string counts as an answer. 100 is the
        // limit handed to WebPages.idle, after which answer() may return null.
        WebPages.idle(() -> WebPages.shadow(page).getLastEvaluatedJavascript() != before, 100);
        return answer(page, before);
    }

    private static JsonElement answer(Activity page, String before) {
        String js = WebPages.shadow(page).getLastEvaluatedJavascript();
        // Null means nothing new was evaluated since before; this is how a handler that does not
        // answer at once shows up.
        if (js == null || js.equals(before)) {
            return null;
        }
        // Keeps the text between the first '(' and the last character, which assumes the script
        // ends with ')'. For example, f({"responseData":{...}}) yields the object whose
        // responseData is returned.
        String json = js.substring(js.indexOf('(') + 1, js.length() - 1);
        return JsonParser.parseString(json).getAsJsonObject().get("responseData");
    }

    private static boolean state(JsonElement answer, String code) {
        // Finds the authStatus entry whose requireCode matches. If no entry matches, it throws, so
        // a missing code fails the test instead of reading as false.
        for (JsonElement item : answer.getAsJsonObject().getAsJsonArray("authStatus")) {
            if (code.equals(item.getAsJsonObject().get("requireCode").getAsString())) {
                return item.getAsJsonObject().get("openStatus").getAsBoolean();
            }
        }
        throw new AssertionError("no " + code);
    }

    @Test
    public void permissionStateAndFix() throws Exception {
        // Overlay permission on makes open_float_window report true.
        ShadowSettings.setCanDrawOverlays(true);
        // Listing this package's NotifyMonitorService as an enabled notification listener is what
        // makes open_seiri_notify report true.
        Settings.Secure.putString(AppStart.app().getContentResolver(), "enabled_notification_listeners",
                AppStart.app().getPackageName() + "/com.ixnolia.qjs.cleaner.permission.NotifyMonitorService");
        // Usage access is off until the user turns it on in the settings.
        Steps.usageAccess(false);
        // Denies the permission as well, so usage access reads as off by either check.
        shadowOf(AppStart.app()).denyPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        Activity page = helpPage();
        JsonElement states = call(page, "getPermissionState", "null");
        assertTrue(state(states, "open_float_window"));
        assertTrue(state(states, "open_seiri_notify"));
        assertEquals(false, state(states, "open_address_book"));
        assertEquals(false, state(states, "open_use_condition"));

        // Fix usage access: the settings screen opens with a how-to; the user allows it and comes back.
        String before = WebPages.shadow(page).getLastEvaluatedJavascript();
        // fixPermission sends nothing back at first. It opens FixPermissionActivity, which starts
        // the usage-access settings for a result.
        assertEquals(null, call(page, "fixPermission", "\"open_use_condition\""));
        Activity fix = AppStart.next();
        assertEquals(FixPermissionActivity.class, fix.getClass());
        android.content.Intent settings = shadowOf(fix).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        Steps.usageAccess(true);
        // Usage access is turned on, then RESULT_OK is returned. The app then sends the updated
        // states to the page as a late answer, which is newer than before, and finishes the fix
        // screen.
        shadowOf(fix).receiveResult(settings, Activity.RESULT_OK, null);
        WebPages.idle(() -> answer(page, before) != null, 100);
        assertTrue(fix.isFinishing());
        assertTrue(state(answer(page, before), "open_use_condition"));
    }

    /** The phone's calendar: its calendars, events and reminders, stored with SQL as Android's calendar provider does. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Package-private so the test can query the stored rows directly.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, one for each provider instance.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table calendars (_id integer primary key, name text, calendar_displayName text, account_name text,"
                    + " account_type text, ownerAccount text, calendar_access_level integer, visible integer, sync_events integer)");
            db.execSQL("create table events (_id integer primary key, calendar_id integer, title text, description text,"
                    + " dtstart integer, dtend integer, hasAlarm integer, eventTimezone text)");
            db.execSQL("create table reminders (_id integer primary key, event_id integer, minutes integer, method integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The first path segment picks the table, so …/events queries events. Any later
            // segment, such as a row id, is ignored.
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new rowid to the URI, so the caller can read the id from its last
            // segment.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(uri.getPathSegments().get(0), null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and always report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void calendarReminderAddsAnEvent() throws Exception {
        // Registered under the authority com.android.calendar, so the app's calendar URIs resolve
        // to this provider.
        CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        Activity page = helpPage();
        String remind = "{\"title\":\"签到提醒\",\"startTime\":1800000000000,\"remindMinutes\":10}";
        // Calendar access not granted yet: it is asked for, and the page gets result 0.
        assertEquals(0, call(page, "calendarRemind", remind).getAsJsonObject().get("result").getAsInt());
        // The first call must have asked for at least one permission before answering 0.
        assertTrue(shadowOf(page).getLastRequestedPermission().requestedPermissions.length > 0);
        // With both calendar permissions granted, the same call writes the event and answers 1
        // with its eventId.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        JsonObject added = call(page, "calendarRemind", remind).getAsJsonObject();
        assertEquals(1, added.get("result").getAsInt());
        // The join checks that the reminder row points at the event that the returned eventId
        // names.
        try (Cursor event = calendar.db.rawQuery("select e.title, e.dtstart, r.minutes from events e join reminders r on r.event_id = e._id"
                + " where e._id = ?", new String[]{added.get("eventId").getAsString()})) {
            assertTrue(event.moveToFirst());
            assertEquals("签到提醒", event.getString(0));
            assertEquals(1800000000000L, event.getLong(1));
            assertEquals(10, event.getInt(2));
        }
    }

    @Test
    public void nativeRoutesOpenTheCleanerAndSpeedUp() throws Exception {
        // 3000 bytes of log file is the junk the route-opened cleaner finds. 3000 / 1024 = 2.93 KB
        // appears on the clean button below.
        File log = new File(Environment.getExternalStorageDirectory(), "app.log");
        try (RandomAccessFile out = new RandomAccessFile(log, "rw")) {
            out.setLength(3000);
        }
        Activity page = helpPage();
        // Route type 0 with the identifier garbageClean opens the native cleaner; the bridge's
        // answer is ignored.
        call(page, "qk_openPage", "{\"routeType\":0,\"nativeIdentifier\":\"garbageClean\"}");
        // Opened by a route, the cleaner scans by itself, then cleans what it found.
        Activity clean = Steps.next();
        assertEquals(JunkCleanActivity.class, clean.getClass());
        // The clean button is enabled only once the automatic scan has finished.
        until(() -> clean.findViewById(R.id.clean_button).isEnabled());
        assertEquals("一键清理 2.93 KB", ((TextView) clean.findViewById(R.id.clean_button)).getText().toString());
        click(clean, R.id.clean_button);
        until(clean::isFinishing);
        assertTrue(!log.exists());
        // The screen started after cleaning must carry an empty cleanSign extra; a missing extra
        // reads as null and fails.
        assertEquals("", Steps.next().getIntent().getStringExtra("cleanSign"));
        call(page, "qk_openPage", "{\"routeType\":0,\"nativeIdentifier\":\"mobileSpeed\"}");
        assertEquals(MobileSpeedActivity.class, Steps.next().getClass());
    }
}
