/*
 * Serves a JS bridge call that writes one calendar event with a single alert reminder through the
 * calendar content provider. execute validates the page's request and checks both calendar
 * permissions. It then finds or creates a calendar through calendarId, inserts the event, and
 * inserts a reminder keyed by the event's row id. Every early exit returns the same object still
 * holding result 0; it becomes 1 only after the event insert has given back a row.
 */
package com.ixnolia.qjs.cleaner.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridgeContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.TimeZone;

/**
 * JS bridge call "calendarRemind": adds an event with a reminder to the phone's calendar, e.g. a
 * daily check-in. The page sends {"title", "description", "startTime" (ms), "endTime" (ms,
 * optional), "remindMinutes" (optional)} and gets {"result":1,"eventId":id}, or {"result":0} when
 * the request is incomplete, calendar access is not granted yet (it is asked for), or the calendar
 * refuses the event.
 */
public class CalendarRemindFunction implements Function {

    /**
     * Both are asked for together when either is missing, so one grant dialog covers reading
     * calendars and writing events.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    @Override
    public String name() {
        return "calendarRemind";
    }

    @Override
    public JsonElement execute(JsBridgeContext context, JsonElement params, String id) {
        JsonObject result = new JsonObject();
        // Preset to failure so each early return below needs no extra work.
        result.addProperty("result", 0);
        Activity activity = context == null ? null : context.getActivity();
        if (activity == null || params == null || !params.isJsonObject()) {
            return result;
        }
        JsonObject request = params.getAsJsonObject();
        // Description, endTime and remindMinutes may be absent; title and startTime may not.
        if (!request.has("title") || !request.has("startTime")) {
            return result;
        }
        // On the first missing permission it asks and returns 0 at once; the grant arrives later,
        // so the page must call again to add the event.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
                return result;
            }
        }
        ContentResolver resolver = activity.getContentResolver();
        // A negative id means no calendar could be found or created, and the call fails.
        long calendarId = calendarId(resolver);
        if (calendarId < 0) {
            return result;
        }
        long start = request.get("startTime").getAsLong();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, request.get("title").getAsString());
        event.put(CalendarContract.Events.DESCRIPTION, request.has("description") ? request.get("description").getAsString() : "");
        event.put(CalendarContract.Events.DTSTART, start);
        // Without endTime the event ends when it starts, e.g. start and end both at the given
        // millisecond.
        event.put(CalendarContract.Events.DTEND, request.has("endTime") ? request.get("endTime").getAsLong() : start);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The device's current zone is stored, so the millisecond start and end times are shown in
        // local time.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            return result;
        }
        // The provider's insert URI ends with the new row id, which the reminder row refers to.
        long eventId = Long.parseLong(eventUri.getLastPathSegment());
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        // Minutes before the start; the default 0 makes the alert fire at the start time itself.
        reminder.put(CalendarContract.Reminders.MINUTES, request.has("remindMinutes") ? request.get("remindMinutes").getAsInt() : 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // The reminder insert's outcome is not checked, so result 1 is reported even if only the
        // event was stored.
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        result.addProperty("result", 1);
        result.addProperty("eventId", eventId);
        return result;
    }

    /**
     * The first calendar on the phone, or a local one made for the app when there is none.
     */
    private static long calendarId(ContentResolver resolver) {
        // Only the _ID column is asked for, and no sort order is given, so "first" is whatever row
        // the provider returns first.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.NAME, "qjs");
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "趣加速");
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, "qjs");
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, "qjs");
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        calendar.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // The calendar provider accepts a new calendar only from a sync adapter, so the URI
        // carries the sync-adapter flag together with the local account's name and type.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "qjs")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, calendar);
        // -1 tells execute that creating the calendar failed.
        return created == null ? -1 : Long.parseLong(created.getLastPathSegment());
    }
}
