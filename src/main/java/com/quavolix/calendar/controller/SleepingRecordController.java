/*
 * Edits the sleep intervals stored on one day's calendar record of the current user, and collects
 * the intervals of all records. Adding and removing change the in-memory record at once on the
 * caller's thread. A TaskManager runnable named save-sleeping-record then writes the record
 * through updateRecord and posts a CalendarHolder event for that day. A single instance is created
 * lazily.
 */
package com.quavolix.calendar.controller;

import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.SleepingRecordModel;
import com.quavolix.calendar.util.CalendarUtil;
import com.oblatia.sdk.common.task.TaskManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.event2.CalendarHolder;

public class SleepingRecordController {
    private static final String TAG = "SleepingController";

    private SleepingRecordController() {
    }

    private static class SleepingControllerHolder {
        private static SleepingRecordController INSTANCE = new SleepingRecordController();

    }

    public static SleepingRecordController getInstance() {
        return SleepingRecordController.SleepingControllerHolder.INSTANCE;
    }


    public void removeSleepingRecord(final Calendar calendar, int index) {
        if (calendar == null) {
            return;
        }
        // getOrCreateRecord may return a fresh record, but one without sleeping entries makes the
        // method return before anything is saved.
        final CalendarRecordModel record = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(calendar);
        if (record == null || !record.hasSleepingRecord()) {
            return;
        }
        // An out-of-range index removes nothing, yet the save and the event below still run.
        if (index >= 0 && index <= record.getSleepingRecordModels().size() - 1) {
            record.getSleepingRecordModels().remove(index);
        }
        // Saving happens later on the task, which holds the same record object, so changes made to
        // it before the task runs are written too.
        TaskManager.getInstance().submitRunnable("save-sleeping-record", new Runnable() {
            @Override
            public void run() {
                CalendarController2.getInstance().getCurrentRecordManager().updateRecord(record);
                EventBus.getDefault().post(new CalendarHolder(calendar));
            }
        });
    }

    /**
     * 获取全量的睡眠信息
     */
    public List<SleepingRecordModel> getAllSleepingRecords() {
        List<SleepingRecordModel> sleepingRecordModels = new ArrayList<>();
        // Collects every record's sleeping list in record order; a null or empty result yields an
        // empty list, not null.
        List<CalendarRecordModel> records = CalendarController2.getInstance().getCurrentRecordManager().queryAllRecords();
        if (records != null && records.size() > 0) {
            for (CalendarRecordModel record : records) {
                if (record != null && record.hasSleepingRecord()) {
                    sleepingRecordModels.addAll(record.getSleepingRecordModels());
                }
            }
        }
        return sleepingRecordModels;
    }

    public void addSleepingRecord(final Calendar calendar, Calendar start, Calendar end, int index) {
        if (calendar == null || start == null || end == null) {
            return;
        }

        // Both calendars are normalized before their millisecond values are taken for the new
        // entry.
        CalendarUtil.normalizeTime(start);
        CalendarUtil.normalizeTime(end);

        final CalendarRecordModel record = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(calendar);
        if (record == null) {
            return;
        }
        // A missing list is created; otherwise a valid index means replace. Example: with three
        // entries and index 1, entry 1 is removed and the new interval appended, while index -1 or
        // 3 just appends.
        if (record.getSleepingRecordModels() == null) {
            record.setSleepingRecordModels(new ArrayList<SleepingRecordModel>());
        } else {
            if (index >= 0 && index <= record.getSleepingRecordModels().size() - 1) {
                record.getSleepingRecordModels().remove(index);
            }
        }
        SleepingRecordModel sleepingRecordModel = new SleepingRecordModel(start.getTimeInMillis(),end.getTimeInMillis());
        record.getSleepingRecordModels().add(sleepingRecordModel);
        // The record keeps the list returned by normalizeRecords, not the list that was just
        // appended to.
        record.setSleepingRecordModels(CalendarUtil.normalizeRecords(record.getSleepingRecordModels()));
        TaskManager.getInstance().submitRunnable("save-sleeping-record", new Runnable() {
            @Override
            public void run() {
                CalendarController2.getInstance().getCurrentRecordManager().updateRecord(record);
                EventBus.getDefault().post(new CalendarHolder(calendar));
            }
        });
    }
}
