/*
 * Turns period and pregnancy changes into TraceDataModel rows and stores them through the base
 * manager's database helper, with each write queued on TaskManager. Period events write
 * is_menstruation_began and is_menstruation_finished rows with "0" or "1" values around the
 * affected days. Pregnancy changes are diffed day by day against a cached date-to-index map and
 * written as switch rows. Every read and write is skipped while AccountMateManager reports a user
 * id above zero. TraceDataControl reads the stored rows, posts them with uploadTraces and then
 * calls clearTraces.
 */
package com.quavolix.calendar.db.trace;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.mananger.CalendarOrmBaseManager;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.task.TaskManager;

import app.AppContextHolder;
import app.account.mate.AccountMateManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class TraceDataManager extends CalendarOrmBaseManager {

    private static final String dateFormat = "yyyyMMdd";
    /**
     * Date-to-index map from the last pregnancy diff that found a change. It is loaded lazily from
     * the full pregnancy list and touched only through the synchronized getter and setter.
     */
    private Map<Calendar, Integer> cachedCounts;

    /**
     * 追踪妊娠数据变化
     */
    public void traceChanges(List<PregnancyModel> models) {
        // newChange is built only from the models passed in, and it becomes the new baseline when
        // a change is found. When nothing changed, the cache keeps its previous contents.
        Map<Calendar, Integer> newChange = CalendarController2.getInstance().getCurrentPregnancyManager().getDateIndexMap(models);
        Map<Calendar, Integer> countMap = getCachedCounts();
        List<TraceDataModel> changed = new ArrayList<>();
        boolean modified = collectChanges(newChange, countMap, changed);
        if (modified) {
            saveTraces(changed);
            setCachedCounts(newChange);
        }
    }

    /**
     * 追踪经期起始日变化
     */
    public void traceStartChange(Calendar oldCalendar, Calendar newCalendar) {
        // Only traces anything if a period now covers the new day. Its start is written with value
        // "0" and previous "1", and the old start with value "1" and previous "0".
        PeriodModel periodModel = CalendarController2.getInstance().getCurrentPeriodManager().findPeriodAt(newCalendar);
        if (periodModel != null) {
            Calendar start = periodModel.getStartCalendar();
            if (start != null) {
                saveTrace(createTrace("0", "1", "is_menstruation_began", start));
            }
            if (oldCalendar != null) {
                saveTrace(createTrace("1", "0", "is_menstruation_began", oldCalendar));
            }
        }
    }

    /**
     * 追踪经期经期终止日期变化
     */
    public void traceEndChange(Calendar oldCalendar, Calendar newCalendar) {
        // The period is looked up by the old end day, and nothing is traced when no cached period
        // covers that day. The period's current end is written as "0" with previous "1", and the
        // new end as "1" with previous "0".
        PeriodModel periodModel = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodCache(oldCalendar);
        if (periodModel != null) {
            //is_menstruation_finished 为true需要判断是否是结束日期
            Calendar end = periodModel.getEndCalendar();
            if (end != null) {
                saveTrace(createTrace("0", "1", "is_menstruation_finished", end));
            }
            if (newCalendar != null) {
                saveTrace(createTrace("1", "0", "is_menstruation_finished", newCalendar));
            }
        }
    }

    /**
     * 追踪经期保存
     */
    public void tracePeriod(PeriodModel periodModel) {
        // Marks a saved period's start and end days as "1" with previous "0". Either day is
        // skipped when its Calendar is null.
        if (periodModel != null) {
            Calendar start = periodModel.getStartCalendar();

            if (start != null) {
                saveTrace(createTrace("1", "0", "is_menstruation_began", start));
            }
            //is_menstruation_finished 为true需要判断是否是结束日期
            Calendar end = periodModel.getEndCalendar();
            if (end != null) {
                saveTrace(createTrace("1", "0", "is_menstruation_finished", end));
            }
        }
    }

    /**
     * 追踪经期
     */
    public void traceMenstruation(Calendar calendar) {
        // Writes both the start and the end of the period cached at this day as "0" with previous
        // "1". This is the same value that traceStartChange gives the current start.
        PeriodModel periodModel = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodCache(calendar);
        if (periodModel != null) {
            Calendar start = periodModel.getStartCalendar();
            if (start != null) {
                saveTrace(createTrace("0", "1", "is_menstruation_began", start));
            }
            //is_menstruation_finished 为true需要判断是否是结束日期
            Calendar end = periodModel.getEndCalendar();
            if (end != null) {
                saveTrace(createTrace("0", "1", "is_menstruation_finished", end));
            }
        }

    }


    /**
     * 获取追踪
     */
    public List<TraceDataModel> getTraces() {
        // While locked this returns an empty list, so buildUploadJson finds nothing to post.
        if (isLocked()) {
            return new ArrayList<>();
        }
        return getDbHelper().queryAll(TraceDataModel.class);
    }

    public void clearTraces() {
        if (isLocked()) {
            return;
        }
        // Deletes every stored row, not only the rows that were just uploaded.
        getDbHelper().deleteAllOf(TraceDataModel.class);
    }


    HttpResult<LingganDataWrapper> uploadTraces(HttpHelper mHttpHelper, JsonArray jsonArray) {
        HttpResult<LingganDataWrapper> result = null;
        // The whole array is sent as one JSON string body. The method returns null when any of the
        // three caught exceptions is thrown, and other runtime exceptions propagate to the caller.
        JsonRequestParams requestParams = new JsonRequestParams(jsonArray.toString(), null);
        try {
            result = requestWithinParseJson(mHttpHelper, CalendarApiUrl.DIARY_INCR_POST.getUrl(), CalendarApiUrl.DIARY_INCR_POST.getMethod(), requestParams, LingganDataWrapper.class);
        } catch (HttpException | ParseException | IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The id concatenates the yyyyMMdd date, the key and the millisecond timestamp. Two rows for
     * the same day and key therefore get different ids only when they were created in different
     * milliseconds.
     */
    @NonNull
    private String buildId(TraceDataModel trace) {
        return trace.getDate() + trace.getKey() + trace.getSt();
    }

    public void saveTrace(final TraceDataModel trace) {
        if (isLocked()) {
            return;
        }
        // The task name includes the current time, so each call gets its own name. The lock is
        // checked on the caller's thread before queuing, and the id is assigned on the worker
        // thread just before the save.
        TaskManager.getInstance().enqueueRunnable("save_trace_data", "save_trace_data" + System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {
                if (trace != null) {
                    trace.setId(buildId(trace));
                    getDbHelper().save(trace);
                }
            }
        });
    }

    public void saveTraces(final List<TraceDataModel> traces) {
        if (isLocked()) {
            return;
        }
        TaskManager.getInstance().enqueueRunnable("save_list_trace_data", "save_list_trace_data" + System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {
                // Null or empty lists are ignored inside the task. All ids are set before saveAll
                // so the whole batch is written in one call.
                if (traces != null && traces.size() > 0) {
                    for (TraceDataModel trace : traces) {
                        trace.setId(buildId(trace));
                    }
                    getDbHelper().saveAll(traces);
                }
            }
        });
    }

    /**
     * Stamps the row with the current time and formats calendar as yyyyMMdd for the date field.
     * atrribute is the new value and preAtrribute the previous one.
     */
    TraceDataModel createTrace(String atrribute, String preAtrribute, String key, Calendar calendar) {
        TraceDataModel trace = new TraceDataModel();
        trace.setValue(atrribute);
        trace.setPre_value(preAtrribute);
        trace.setSt(System.currentTimeMillis());
        trace.setKey(key);
        trace.setDate(DateFormatUtil.getFormatter().format(dateFormat, calendar));
        return trace;
    }

    /**
     * Matches days with nested scans where CalendarHelper.daysBetween equals zero, not with map
     * lookups, so the cost grows with the product of both map sizes. Rows are appended to changes,
     * and the return value tells whether any row was added.
     */
    private boolean collectChanges(Map<Calendar, Integer> current, Map<Calendar, Integer> old, List<TraceDataModel> changes) {
        boolean modified = false;

        // 1. 遍历当前数据，检查变化
        for (Map.Entry<Calendar, Integer> entry : current.entrySet()) {
            Calendar date = entry.getKey();
            // Keeps only bits 5 to 8 of the index (mask 0x1E0, which is 480). For example, 485
            // becomes 480.
            int newVal = entry.getValue() & 0x1E0;
            if (date == null) continue;

            boolean found = false;
            for (Map.Entry<Calendar, Integer> oldEntry : old.entrySet()) {
                Calendar oldDate = oldEntry.getKey();
                int oldVal = oldEntry.getValue();
                if (oldDate != null && CalendarHelper.daysBetween(date, oldDate) == 0) {
                    found = true;
                    // Only the first same-day old entry is compared. A row is written only when
                    // the two values differ, and it is dated on the old entry's day.
                    if (newVal != oldVal) {
                        changes.add(createTrace(String.valueOf(newVal), String.valueOf(oldVal), "switch", oldDate));
                        modified = true;
                    }
                    break;
                }
            }

            // 若 old 中找不到 -> 可能是从无到有
            if (!found) {
                // For a day missing from old with a masked new index of 64, this writes value "64"
                // with previous "0".
                changes.add(createTrace(String.valueOf(newVal), String.valueOf(0), "switch", date));
                modified = true;
            }
        }

        // 2. 遍历旧数据，补足从有到无
        for (Map.Entry<Calendar, Integer> entry : old.entrySet()) {
            Calendar date = entry.getKey();
            // This second pass only adds removals. An old day with no same-day entry in current is
            // written as value "0" with the masked old value as its previous value; days present
            // in both maps were handled in the first pass.
            int oldVal = entry.getValue() & 0x1E0;
            if (date == null) continue;

            boolean found = false;
            for (Map.Entry<Calendar, Integer> curEntry : current.entrySet()) {
                Calendar curDate = curEntry.getKey();
                if (curDate != null && CalendarHelper.daysBetween(date, curDate) == 0) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                changes.add(createTrace(String.valueOf(0), String.valueOf(oldVal), "switch", date));
                modified = true;
            }
        }

        return modified;
    }

    private static class InstanceHolder {
        private static TraceDataManager instance = new TraceDataManager();
    }

    public static TraceDataManager getInstance() {
        return TraceDataManager.InstanceHolder.instance;
    }

    /**
     * A positive AccountMateManager user id locks the manager, while zero or a negative id allows
     * reads and writes.
     */
    private boolean isLocked() {
        long userId = AccountMateManager.getInstance().getUserId();
        return userId > 0;
    }

    private TraceDataManager() {
        super(AppContextHolder.getContext());
    }

    /**
     * Synchronized lazy load. The first call builds the map from the full pregnancy list, and
     * later calls return the cached map.
     */
    private synchronized Map<Calendar, Integer> getCachedCounts() {
        if (cachedCounts == null) {
            cachedCounts = CalendarController2.getInstance().getCurrentPregnancyManager().getDateIndexMap(CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyList());
        }
        return cachedCounts;
    }

    private synchronized void setCachedCounts(Map<Calendar, Integer> newCounts) {
        cachedCounts = newCounts;
    }
}
