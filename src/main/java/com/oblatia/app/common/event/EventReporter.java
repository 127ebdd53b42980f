/*
 * Records usage events into a per-user cached list and forwards analytics events. Each report
 * method returns at once unless isEventTimeToday finds a last-event time from today. Otherwise it
 * starts a thread that builds a JSON entry with a formatted timestamp and a category, and appends
 * it through saveEvent to a list that CacheUtils stores under "events_file" plus the current user
 * id. loadEvents, toJsonArray and clearEvents read, serialise and empty that list. The last-event
 * time and an uploaded flag live in the "eventsSaver" preferences, keyed by the app's version
 * code, while recordStatistic and reportBeautyEvent send named events to StatisticsManager.
 */
package com.oblatia.app.common.event;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.AppContextHolder;
import app.FrameworkClient;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工具类，1.提供缓存类初始化
 * 2.提供缓存类方法，包括提交、获取、清除当前事件
 *
 */
@Deprecated
public class EventReporter {

    //用户状态统计常量key
    public static final  int LOGIN_STATUS   = -321;// 登录与否
    /**
     * LOGIN_STATUS and the other negative constants here are the type selectors that
     * recordStatistic switches on to choose which single parameter it sends.
     */
    public static final  int IDENTITY       = -322; // 模式身份
    public static final  int SOURCE         = -323; // 来源
    public static final  int CATEGORY       = -333; // 类别
    public static final  int NO_REPORT      = -334; // 只统计事件，不带参数
    public static final  int TYPE           = -335; // 类型
    public static final  int PAGE           = -336; // 界面
    public static final  int WORKS          = -337; // 作品

    public static final int CODE_LOGIN_BASE = 10020;

    /**
     * Category codes; reportBeautyEvent matches CODE_NAIL together with the literals 10090 and
     * 10096.
     */
    public static final int CODE_NAIL = 10001;
    public static final int CODE_HAIR = 10002;
    public static final int CODE_EYE = 10003;
    public static final int CODE_MAKEUP = 10007;
    public static final int CODE_SKIN = 10008;
    public static final int CODE_BODY = 10009;
    public static final int CODE_PLAN = 10010;
    public static final int CODE_REMINDER = 10011;
    public static final int CODE_CHECKUP = 10012;
    public static final int CODE_DIARY = 10013;
    public static final int CODE_SHARE = 10014;
    public static final int CODE_SEARCH = 10015;
    public static final int CODE_PREGNANCY = 10016;
    public static final int CODE_FEED = 10017;
    public static final int CODE_SHOP = 10018;
    public static final int CODE_PROFILE = 10019;

    /**
     * Base of the cache key; the current user id is appended at every read and write, so each user
     * id gets its own event list.
     */
    private static final String EVENTS_FILE_NAME = "events_file";
    /**
     * Created lazily by getInstance; the public constructor can still make further instances.
     */
    private static EventReporter instance;

    /**
     * Only versionCode is read, to build the preference keys, so the last-event time and the
     * uploaded flag start from their defaults after each version change.
     */
    private PackageInfo packageInfo;

    public static String formatTimestamp(long time) {
        try {
            // Month and day are unpadded, and a literal T separates the date from the time, which
            // is followed by milliseconds and the zone offset; a formatting failure yields an
            // empty string.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d'T'HH:mm:ss.SSSZZZZZ");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            return formatter.format(new Date(calendar.getTimeInMillis()));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Converts a local "yyyy-M-d HH:mm:ss" string to the same text in UTC. For example, with a
     * zone offset of +8 hours and no daylight saving, hour 10 becomes 02, and a time before 08:00
     * rolls back to the previous day. The offsets are taken at the parsed instant, and unparseable
     * input gives an empty string.
     */
    public static String parseAndNormalizeDate(String dateStr) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d HH:mm:ss");

            Date date = formatter.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));

            return formatter.format(new Date(calendar.getTimeInMillis()));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public EventReporter() {
        // Package info is read once here from AppContextHolder's context; its versionCode keys
        // every preference this class touches.
        packageInfo = PackageUtil.getPackageInfo2(AppContextHolder.getContext());
    }

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void reportMenstruationEvent(final Context context, final String lastMenses,
                                        final int duration, final int cycle, final String edc, final String birthday) {
        // Nothing is recorded unless setLastEventTime stored a time from today; a stored time of 0
        // also returns here.
        if (!isEventTimeToday(context)) {
            return;
        }
        // Building the entry and writing the cache run on a new thread for each call, so the
        // caller never waits for the cache read and write.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Calendar calendar = Calendar.getInstance();
                    long timestamp = calendar.getTime().getTime();
                    JSONObject entry = new JSONObject();
                    entry.put("datetime", formatTimestamp(timestamp));
                    // Menstruation entries always use category 2.
                    entry.put("category", 2);
                    JSONObject data = new JSONObject();
                    // Each data field is added only when present: empty strings and non-positive
                    // durations or cycles are left out, so a call with nothing set stores an empty
                    // data object.
                    if (!StringUtils.isEmpty(lastMenses)) {
                        data.put("latest_menstruation", lastMenses);
                    }
                    if (duration > 0) {
                        data.put("duration_of_menstruation", duration);
                    }
                    if (cycle > 0) {
                        data.put("menstrual_cycle", cycle);
                    }
                    if (!StringUtils.isEmpty(edc)) {
                        data.put("edc", edc);
                    }
                    if (!StringUtils.isEmpty(birthday)) {
                        data.put("baby_birthday", birthday);
                    }
                    entry.put("data", data);
                    saveEvent(context, entry.toString());

                } catch (Exception e) {
                    // Any JSON or cache failure is printed and the event is dropped.
                    e.printStackTrace();
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    public void reportDataEvent(final Context context, final int category, final Object data) {
        if (!isEventTimeToday(context)) {
            return;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Calendar calendar = Calendar.getInstance();
                    long timestamp = calendar.getTime().getTime();
                    JSONObject entry = new JSONObject();
                    entry.put("datetime", formatTimestamp(timestamp));
                    entry.put("category", category);
                    // Under org.json a null data removes the key, so the entry then holds only
                    // datetime and category.
                    entry.put("data", data);
                    saveEvent(context, entry.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Uses the same gating and threading as the other reports, but the entry carries only datetime
     * and category.
     */
    public void reportCategoryEvent(final Context context, final int category) {
        if (!isEventTimeToday(context)) {
            return;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Calendar calendar = Calendar.getInstance();
                    long timestamp = calendar.getTime().getTime();
                    JSONObject entry = new JSONObject();
                    entry.put("datetime", formatTimestamp(timestamp));
                    entry.put("category", category);
                    saveEvent(context, entry.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    public void clearEvents(Context context) {
        // Writes an empty list rather than deleting the entry, so later loads for this user return
        // an empty list.
        CacheUtils.saveObject(context, new ArrayList<String>(), EVENTS_FILE_NAME + FrameworkClient.getInstance().getUserId());
    }

    public void saveEvent(Context context, String entry) {
        // A read-modify-write of the whole list, where a missing cache gives null and starts a
        // fresh list. The key uses the user id at the moment the thread runs, not when the report
        // was made.
        ArrayList<String> events = loadEvents(context);
        if (events == null) {
            events = new ArrayList<String>();
        }
        events.add(entry);
        CacheUtils.saveObject(context, events, EVENTS_FILE_NAME + FrameworkClient.getInstance().getUserId());
    }

    public ArrayList<String> loadEvents(Context context) {
        // Unchecked cast of whatever CacheUtils stored under this user's key; saveEvent treats a
        // null result as no events.
        return (ArrayList<String>) CacheUtils.readObject(context, EVENTS_FILE_NAME + FrameworkClient.getInstance().getUserId());
    }

    public String toJsonArray(List<String> events) {
        String json = "";
        try {
            // Null or empty input returns an empty string. A single unparseable entry does too,
            // since json is assigned only after every entry has been parsed.
            if (events != null && events.size() > 0) {
                JSONArray array = new JSONArray();
                for (String entry : events) {
                    array.put(new JSONObject(entry));
                }
                json = array.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public Long getLastEventTime(Context context) {
        // Returns 0 when no time has been stored for the current version code.
        return context.getSharedPreferences("eventsSaver", Context.MODE_PRIVATE).getLong("is_events_time_" + packageInfo.versionCode, 0L);
    }

    public boolean isEventsUploaded(Context context) {
        // Defaults to false for a version code with no stored flag.
        return context.getSharedPreferences("eventsSaver", Context.MODE_PRIVATE).getBoolean("is_events_upload_" + packageInfo.versionCode, false);
    }

    public boolean isEventTimeToday(Context context) {
        long time = getLastEventTime(context);
        // A stored time counts only if it falls on the same calendar day as now; for example, a
        // time set at 23:59 yesterday makes every report today return early.
        if (time > 0) {
            Calendar lastDate = Calendar.getInstance();
            lastDate.setTimeInMillis(time);
            return DateUtils.isSameDay(lastDate, Calendar.getInstance());
        }
        return false;
    }

    public void setLastEventTime(long time, Context context) {
        // commit blocks until the write is done and returns a success flag, which is ignored here.
        context.getSharedPreferences("eventsSaver", Context.MODE_PRIVATE).edit().putLong("is_events_time_" + packageInfo.versionCode, time).commit();
    }

    public void setEventsUploaded(boolean uploaded, Context context) {
        context.getSharedPreferences("eventsSaver", Context.MODE_PRIVATE).edit().putBoolean("is_events_upload_" + packageInfo.versionCode, uploaded).commit();
    }

    /**
     * 统计处理方法
     */
    public void recordStatistic(Context context, String name, int type, String value) {
        // Builds at most one parameter from the type and sends the named event with it; an
        // exception is only logged through Logger2.
        try {
            final FrameworkClient frameworkClient = FrameworkClient.getInstance();
            Map<String, String> statsMap = new HashMap<String, String>();
            switch (type) {
                //判断登录情况
                case LOGIN_STATUS:
                    // A user id of 0 or less counts as not logged in.
                    statsMap.put("denglu", (frameworkClient.getUserId() <= 0 ? "否" : "是"));
                    break;
                //判断用户身份
                case IDENTITY:
                    // The mode is sent as its decimal string.
                    statsMap.put("shenfen", frameworkClient.getMode() + "");
                    break;
                //判断来源
                case SOURCE:
                    statsMap.put("laiyuan", value);
                    break;
                //判断类别
                case CATEGORY:
                    statsMap.put("leibie", value);
                    break;
                //只统计事件，不带参数
                case NO_REPORT:
                    // Sends the event without parameters and returns before the parameterised send
                    // below.
                    StatisticsManager.onEvent(context.getApplicationContext(), name);
                    return;
                //判断类型
                case TYPE:
                    statsMap.put("leixing", value);
                    break;
                case PAGE:
                    statsMap.put("jiemian", value);
                    break;
                case WORKS:
                    statsMap.put("zuopin", value);
                    break;
            }
            // A type the switch does not list still reaches here and sends the event with an empty
            // parameter map.
            if (type != NO_REPORT) {
                StatisticsManager.onEventWithParams(context.getApplicationContext(), name, statsMap);
            }
        } catch (Exception e) {
            Logger2.debugLegacy("zhixing");
        }
    }

    /**
     * 美妆统计上报(美甲,美发,美妆)
     */
    public void reportBeautyEvent(Context context, String name, int category) {
        // Maps three category codes to a type label and reports it through recordStatistic; any
        // other category sends nothing.
        switch (category) {
            case EventReporter.CODE_NAIL:
                recordStatistic(context, name, EventReporter.TYPE, "美甲");
                break;
            case 10090:
                recordStatistic(context, name, EventReporter.TYPE, "美发");
                break;
            case 10096:
                recordStatistic(context, name, EventReporter.TYPE, "美妆");
                break;
        }
    }
}
