/*
 * Manages one app-owned calendar in the Android calendar provider, plus the events and alert
 * reminders placed in it. getOrCreateCalendarId finds that calendar by account name and shows it
 * again if it is hidden, or inserts it if it is absent. It caches the id in a static field, and
 * deleteCalendar resets that field to -1. The add and delete operations first pass
 * hasCalendarPermission, which requires API 24 or later and a granted WRITE_CALENDAR permission;
 * if it fails they return PERMISSION_DENIED (-2). addEvent builds an event row from a
 * CalendarAlarmEvent, with an optional repeat rule from buildRrule, then adds a zero-minute alert
 * reminder for it.
 */
package com.velmefen.seeyou.ui.activity.reminder.calendar_event;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;

import java.util.TimeZone;

/**
 * 系统日历 行为管理类
 * 包括日历的创建,删除
 */
public class CalendarProviderManager {

    /**
     * 权限被拒绝错误值-2
     */
    public final static int PERMISSION_DENIED = -2;// 权限被拒绝




    /**
     * Name, account name and display name written into the calendar row that createCalendar
     * inserts. ACCOUNT_NAME is also the key that queryCalendarId matches and the filter that
     * deleteCalendar and deleteAllEvents delete by.
     */
    private static String CALENDAR_NAME = "Meyo";
    private static String ACCOUNT_NAME = "Meyo_Calendar";
    private static String DISPLAY_NAME = "Meyo_Remind";

    /**
     * Cached provider id of the app calendar, shared by all callers. Any negative value means not
     * known yet, so getOrCreateCalendarId looks it up again; deleteCalendar puts it back to -1.
     */
    private static long calendarId = -1;


    /**
     * @return calendarId
     */
    public synchronized static long getOrCreateCalendarId(Context context) {
        // Only a negative cache starts a lookup. Without permission, both queryCalendarId and
        // createCalendar give PERMISSION_DENIED, so -2 is stored and returned, and the next call
        // tries again because the value is still negative.
        if (calendarId < 0) {
            calendarId = queryCalendarId(context);
            // A negative query result, -1 for no matching row or a thrown error and -2 for no
            // permission, leads to an insert attempt. Its result becomes the cache: the new id, -1
            // if the insert gave no uri, or -2.
            if (calendarId < 0) {
                calendarId = createCalendar(context);
            }
        }
        return calendarId;
    }

    /**
     * 是否使用系统日历
     *
     * @return true系统日历，false不使用系统日历
     */
    public static boolean isSystemCalendarEnabled() {
        // API 24 is the threshold. On older devices hasCalendarPermission reports false, so every
        // operation guarded by it returns PERMISSION_DENIED.
        if (Build.VERSION.SDK_INT >= 24) {
            Logger2.i("CalendarProviderManager", "使用系统日历功能");
            return true;
        }

        Logger2.i("CalendarProviderManager", "不使用系统日历功能");
        return false;
    }

    /**
     * 获取日历id
     * 需要实时根据账户查询，不能缓存，否则没有该账户时会误添加事件到其他日历账户中去
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    private static long queryCalendarId(Context context) {
        // Result codes: the provider id when a row with ACCOUNT_NAME exists, -1 when none exists
        // or the query throws, and PERMISSION_DENIED when permission is missing.
        long calendarId = -1;
        try {
            if (hasCalendarPermission(context)) {

                Cursor cursor = null;
                try {
                    // Every calendar is fetched with all columns and filtered in Java by account
                    // name; the first matching row wins and ends the loop.
                    cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, null, null,
                            null);
                    if (null != cursor && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        do {
                            String accountName = cursor.getString(cursor
                                    .getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME));
                            // A row whose account name is null throws here, and the outer catch
                            // then turns the whole lookup into -1.
                            if (accountName.equals(ACCOUNT_NAME)) {
                                final int visible = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars.VISIBLE));
                                // The id is read as an int and widened to long when assigned to
                                // the result.
                                final int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                                if (visible != 1) {// 存在相同账户，但是账户被隐藏时makeCalendarVisible显示该账户
                                    makeCalendarVisible(context, id);
                                }

                                calendarId = id;
                                break;
                            }

                        } while (cursor.moveToNext());
                    }
                } finally {
                    // Closing in finally releases the cursor even when a column read or
                    // makeCalendarVisible throws partway through the loop.
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            } else {
                calendarId = PERMISSION_DENIED;
            }
        } catch (Exception e) {
            // 手机未开启日历信息
            calendarId = -1;
            e.printStackTrace();
        }
        return calendarId;
    }

    /***
     * 显示该账户
     *
     * @param context
     * @param id
     * @return
     */
    @SuppressLint("MissingPermission")
    private static long makeCalendarVisible(Context context, int id) {
        // Sets VISIBLE to 1 on the one calendar row with this _ID, passing the id as a bound
        // selection argument. It returns the number of rows updated, which queryCalendarId does
        // not use.
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        ContentValues cv = new ContentValues();
        cv.put(CalendarContract.Calendars.VISIBLE, 1);
        String[] calArgs = new String[]{String.valueOf(id)};
        int result = context.getContentResolver().update(uri, cv, "(" + CalendarContract.Calendars._ID + " = ?)", calArgs);
        return result;
    }


    /**
     * 是否有系统日历权限
     *
     * @param context
     * @return
     */
    private static boolean hasCalendarPermission(Context context) {
        // Gate shared by the public add and delete methods and by queryCalendarId and
        // createCalendar; below API 24 the answer is false whatever permissions are granted.
        if (!isSystemCalendarEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only WRITE_CALENDAR is checked, including before the reads in queryCalendarId.
            int r = context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR);
            return r == PackageManager.PERMISSION_GRANTED;// ==0是授权
        }
        return true;

    }

    /**
     * 创建Calendar
     *
     * @return ContentUris.parseId(uri)
     */
    @SuppressLint("MissingPermission")
    private static long createCalendar(Context context) {
        // Returns the new calendar's provider id, -1 when the insert gives back no uri, or
        // PERMISSION_DENIED.
        if (hasCalendarPermission(context)) {
            Uri uri = CalendarContract.Calendars.CONTENT_URI;

            ContentValues values = new ContentValues();
            // These values describe a visible, owner-level calendar in the device's current time
            // zone. ACCOUNT_NAME and OWNER_ACCOUNT are both set to ACCOUNT_NAME, so later lookups
            // by account find this row.
            values.put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL");
            values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
            values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
            values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, DISPLAY_NAME);
            values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            values.put(CalendarContract.Calendars.VISIBLE, 1);
            values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Calendars.CAN_MODIFY_TIME_ZONE, 1);
            values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
            values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 1);
            values.put(CalendarContract.Calendars.MAX_REMINDERS, 8);// 允许的提醒方式个数
            // The allowed reminder methods, availabilities and attendee types are each stored as a
            // comma-separated list of the provider's integer constants.
            values.put(CalendarContract.Calendars.ALLOWED_REMINDERS,
                    CalendarContract.Reminders.METHOD_DEFAULT + "," + CalendarContract.Reminders.METHOD_ALERT + ","
                            + CalendarContract.Reminders.METHOD_EMAIL + "," + CalendarContract.Reminders.METHOD_SMS + ","
                            + CalendarContract.Reminders.METHOD_ALARM);// 允许的提醒方式
            values.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY,
                    CalendarContract.Reminders.AVAILABILITY_BUSY + "," + CalendarContract.Reminders.AVAILABILITY_FREE + ","
                            + CalendarContract.Reminders.AVAILABILITY_TENTATIVE);// 允许的状态
            values.put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES,
                    CalendarContract.Attendees.TYPE_NONE + "," + CalendarContract.Attendees.TYPE_REQUIRED + ","
                            + CalendarContract.Attendees.TYPE_OPTIONAL);// 允许邀请人的类型


            // The calendar provider only accepts inserts into the Calendars table from a caller
            // flagged as a sync adapter, with the account name and type given on the uri.
            uri = uri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "calendar_location")
                    .build();
            if (hasCalendarPermission(context)) {
                uri = context.getContentResolver().insert(uri, values);
            } else {
                return PERMISSION_DENIED;
            }
            // ContentUris.parseId reads the last path segment of the returned uri as the new row
            // id.
            long id = uri == null ? -1 : ContentUris.parseId(uri);
            return id;
        } else {
            return PERMISSION_DENIED;
        }


    }

    /**
     * 删除Calendar
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    public static int deleteCalendar(Context context) {
        // Deletes every calendar row whose account name is ACCOUNT_NAME and whose account type is
        // LOCAL, and returns how many rows were removed.
        if (hasCalendarPermission(context)) {
            Uri uri = CalendarContract.Calendars.CONTENT_URI;
            String selection = "((" + CalendarContract.Calendars.ACCOUNT_NAME + " = ?) AND ("
                    + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?))";
            String[] selectionArgs = new String[]{ACCOUNT_NAME, "LOCAL"};
            int i = context.getContentResolver().delete(uri, selection, selectionArgs);
            // Reset after the delete, so the next getOrCreateCalendarId queries or creates the
            // calendar again instead of returning the removed id.
            calendarId = -1;
            return i;
        } else {
            return PERMISSION_DENIED;
        }
    }

    /**
     * 删除电子日历
     *
     * @param context
     * @return
     */

    public static int deleteAllEvents(Context context) {
        // Returns the number of event rows deleted whose account name is ACCOUNT_NAME and whose
        // _ID is not -1, or PERMISSION_DENIED.
        if (hasCalendarPermission(context)) {
            Uri eventUri = CalendarContract.Events.CONTENT_URI;
            Uri reminderUri = CalendarContract.Reminders.CONTENT_URI;
            // 删除本账户下 id 不为 -1 的事件
            String whereForEvent = "(" + CalendarContract.Events._ID + " != ?) AND (" + CalendarContract.Events.ACCOUNT_NAME
                    + " = ?)";
            String[] eventArgs = new String[]{String.valueOf(-1), ACCOUNT_NAME};
            return context.getContentResolver().delete(eventUri, whereForEvent, eventArgs);
        } else {
            return PERMISSION_DENIED;
        }
    }

    /**
     * 删除电子日历
     *
     * @param context
     * @return
     */
    public static int deleteEvent(Context context, long eventId) {
        if (hasCalendarPermission(context)) {
            Uri eventUri = CalendarContract.Events.CONTENT_URI;
            Uri reminderUri = CalendarContract.Reminders.CONTENT_URI;
            // 删除电子日历
            String whereForEvent = "(" + CalendarContract.Events._ID + " = ?)";
            String[] eventArgs = new String[]{String.valueOf(eventId)};
            // The event row is deleted first, then the reminder rows that point to it, and the two
            // counts are added together.
            int deleted = context.getContentResolver().delete(eventUri, whereForEvent, eventArgs);

            String whereForReminders = "(" + CalendarContract.Reminders.EVENT_ID + " = ?)";
            String[] reminderArgs = new String[]{String.valueOf(eventId)};
            deleted += context.getContentResolver().delete(reminderUri, whereForReminders, reminderArgs);
            // Integer halving of the sum: one event plus one reminder gives 2 / 2 = 1, while an
            // event row with no matching reminder row gives 1 / 2 = 0.
            return deleted / 2;
        } else {
            return PERMISSION_DENIED;
        }
    }

    /**
     * 由重复规则前缀生成 RRULE
     * 每周重复：追加结束时间
     * 每两周重复：追加开始日期与结束时间
     * 其他规则原样返回
     *
     * @param mode
     * @param startTime
     * @param endTime
     * @return
     */
    private static String buildRrule(String mode, long startTime, long endTime) {

        StringBuilder sb = new StringBuilder();
        sb.delete(0, sb.length());
        // Switching on a String compares with equals, so only these exact prefixes are extended
        // and any other rule is returned unchanged. A null mode would throw, and fillEventValues
        // calls this only with a non-null rule.
        switch (mode) {
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TH;UNTIL=":
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TU;UNTIL=":
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=WE;UNTIL=":
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=SA;UNTIL=":
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=SU;UNTIL=":
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=MO;UNTIL=":
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=FR;UNTIL=":
                // Weekly one-day rules get the end time, formatted by
                // DateFormatUtil.formatUntilTime, appended right after UNTIL=.
                return sb.append(mode).append(DateFormatUtil.formatUntilTime(endTime)).toString();

            // The two-week rule gets the start date from formatMonthDay, then an UNTIL clause
            // holding the formatted end time.
            case "FREQ=WEEKLY;INTERVAL=2;WKST=SU;BYMONTHDAY =":
                return sb.append(mode).append(DateFormatUtil.formatMonthDay(startTime))
                        .append("; UNTIL = ").append(DateFormatUtil.formatUntilTime(endTime)).toString();
            default:
                return mode;
        }
    }


    /**
     * 添加电子日历
     *
     * @param event
     * @return
     */
    @SuppressLint("MissingPermission")
    public static long addEvent(Context context, CalendarAlarmEvent event) {
        if (hasCalendarPermission(context)) {
            // Result: the new event id; -1 if the event insert or the reminder insert returns
            // null; or PERMISSION_DENIED. When only the reminder insert fails, the event row stays
            // in place.
            long calId = getOrCreateCalendarId(context);
            Uri eventUri = CalendarContract.Events.CONTENT_URI;
            Uri reminderUri = CalendarContract.Reminders.CONTENT_URI;
            long eventID;
            Uri newEvent;

            // 保存事件
            ContentValues eventValues = new ContentValues();
            eventValues.put(CalendarContract.Events.CALENDAR_ID, calId); // 插入账户
            // fillEventValues adds the times, texts, time zone, access level, status, alarm flag,
            // availability and an optional RRULE to the same values.
            fillEventValues(event, eventValues);

            newEvent = context.getContentResolver().insert(eventUri, eventValues);

            if (newEvent == null) { // 添加日程失败直接返回
                return -1;
            }
            // The new event's id comes from the last path segment of the insert uri and links the
            // reminder row below to it.
            eventID = ContentUris.parseId(newEvent);
            // 保存提醒
            ContentValues reminderValues = new ContentValues();
            reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
            // A reminder set zero minutes before the event fires at the event's start time.
            reminderValues.put(CalendarContract.Reminders.MINUTES, 0); // 设置提醒时间
            reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT); // 提醒方式
            // 插入该条信息的提醒
            Uri uri = context.getContentResolver().insert(reminderUri, reminderValues);
            if (uri == null) { // 添加闹钟提醒失败直接返回
                return -1;
            }

            return eventID; // 返回事件id号
        } else {
            return PERMISSION_DENIED;
        }
    }

    /**
     * 电子日历ContentValues
     *
     * @param event
     * @param eventValues
     */
    private static void fillEventValues(CalendarAlarmEvent event, ContentValues eventValues) {
        // Start and end are stored as given from the event; buildRrule receives the same two
        // values for its UNTIL and month-day parts.
        eventValues.put(CalendarContract.Events.DTSTART, event.getStartTime());
        eventValues.put(CalendarContract.Events.DTEND, event.getEndTime());
        eventValues.put(CalendarContract.Events.TITLE, event.getTitle());
        eventValues.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        eventValues.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
        // 这个是时区，必须有，
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        eventValues.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT);
        eventValues.put(CalendarContract.Events.STATUS, 0);
        eventValues.put(CalendarContract.Events.HAS_ALARM, 1); // 设置有闹钟提醒
        eventValues.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

        // RRULE is set only when the event carries a repeat rule, so a null rule produces a
        // one-off event.
        if (event.getRepeatRule() != null) {
            eventValues.put(CalendarContract.Events.RRULE,
                    buildRrule(event.getRepeatRule(), event.getStartTime(), event.getEndTime()));
        }

    }

    /**
     * Body of a woven ContentResolver.query call; QueryClosure runs it.
     */
    static final Cursor queryResolver(ContentResolver resolver, Uri uri, String[] projection, String selection,
                                      String[] selectionArgs, String sortOrder, JoinPoint joinPoint) {
        // Passes the five query arguments unchanged to ContentResolver.query and returns its
        // cursor, which the caller is left to close.
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
