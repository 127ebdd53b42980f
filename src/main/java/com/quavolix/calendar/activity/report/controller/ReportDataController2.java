/*
 * Builds one ReportModel per period cycle by copying the cycle's dates and collecting the day
 * records that fall in the cycle. A model is appended to the caller's list only when at least one
 * of its records holds a temperature. loadReports asks RecordLoadController to run a callback: on
 * success, records are queried from the record manager by date range; on error, they are taken
 * from the manager's in-memory record list. Both paths sort each kept model's records by date
 * ascending and flag it as the current cycle by comparing today with the cycle's last day.
 */
package com.quavolix.calendar.activity.report.controller;

import com.quavolix.calendar.activity.report.model.ReportModel;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.RecordLoadController;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodCycleModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.SafeValues;
import com.quavolix.calendar.util.date.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ReportDataController2 {

    private static class InstanceHolder {
        private static ReportDataController2 INSTANCE = new ReportDataController2();
    }

    public static ReportDataController2 getInstance() {
        return ReportDataController2.InstanceHolder.INSTANCE;
    }

    private ReportDataController2() {
    }

    /**
     * 通用拷贝Calendar
     *
     * @param origin
     * @return 拷贝的Calendar
     */
    Calendar cloneCalendar(Calendar origin) {
        // Each cycle date is cloned so the report model holds its own Calendar objects, and later
        // changes to one do not shift the cycle bean's dates; null passes through as null.
        return origin != null ? (Calendar) origin.clone() : null;
    }

    /**
     * 成功回调时从数据库生成报告，否则取内存缓存中的Records进行遍历
     *
     * @param cycleBeanList
     */
    void loadReports(List<PeriodCycleModel> cycleBeanList, List<ReportModel> reportModels) {
        // Results are appended into reportModels from whichever callback runs, so the list is
        // filled only when RecordLoadController invokes onSuccess or onError.
        RecordLoadController.getInstance().runWithCallback(new RecordLoadController.RecordCallback() {
            @Override
            public void onSuccess() {
                buildReportsFromDb(cycleBeanList, reportModels);
            }

            @Override
            public void onError() {
                buildReportsFromCache(cycleBeanList, reportModels);
            }
        }, false);
    }

    /**
     * 拿缓存数据生成报告
     */
    private void buildReportsFromCache(List<PeriodCycleModel> cycleBeanList, List<ReportModel> reportModels) {
        // A local copy is taken so records can be removed while matching without altering the
        // record manager's own list.
        List<CalendarRecordModel> recordModels = new ArrayList<>();
        recordModels.addAll(CalendarController2.getInstance().getCurrentRecordManager().getRecords());
        for (PeriodCycleModel bean : cycleBeanList) {
            Calendar startCalendar = cloneCalendar(bean.getStartCalendar());
            Calendar dueCalendar = cloneCalendar(bean.getEndCalendar());
            Calendar finalCalendar = cloneCalendar(bean.getLastDayCalendar());
            Calendar plCalendar = cloneCalendar(bean.getPlCalendar());
            Calendar plStartCalendar = cloneCalendar(bean.getPlStartCalendar());
            Calendar plEndCalendar = cloneCalendar(bean.getPlEndCalendar());

            ReportModel model = new ReportModel();
            model.setStartCalendar(startCalendar);
            model.setEndCalendar(dueCalendar);
            model.setLastCalendar(finalCalendar);
            model.setPlCalendar(plCalendar);
            model.setPlStartCalendar(plStartCalendar);
            model.setPlEndCalendar(plEndCalendar);
            model.setHandOvulation(bean.isHandOvulation());
            for (Iterator<CalendarRecordModel> iterator = recordModels.iterator(); iterator.hasNext(); ) {
                CalendarRecordModel recordModel = iterator.next();
                // Matching runs from start through the last day, not the end calendar. A record is
                // removed once claimed, so a day inside two overlapping cycles goes to the first
                // of them in cycleBeanList order.
                if (CalendarHelper.isDayInRange(startCalendar, finalCalendar, recordModel.getmCalendar())) {
                    boolean temperatureEmpty = recordModel.isTemperatureEmpty();
                    // Once any record has a temperature the flag stays true; the guard stops a
                    // later record without temperature from resetting it.
                    if (!model.isHaveTemperature()) {
                        model.setHaveTemperature(!temperatureEmpty);
                    }
                    ArrayList<CalendarRecordModel> modelList = model.getCalendarRecordModels();
                    if (modelList == null) {
                        modelList = new ArrayList<>();
                    }
                    modelList.add(recordModel);
                    model.setCalendarRecordModels(modelList);
                    iterator.remove();
                }
            }
            // A cycle with no temperature records, including one with no records at all, produces
            // no report. Since the flag only turns true after a record is added, the list passed
            // to sortRecords is never null.
            if (model.isHaveTemperature()) {
                sortRecords(model.getCalendarRecordModels(), true);
                // nowCycle is true when daysBetween(today, last day) is zero or more, and false
                // otherwise.
                if (CalendarHelper.daysBetween(Calendar.getInstance(), finalCalendar) >= 0) {
                    model.setNowCycle(true);
                } else {
                    model.setNowCycle(false);
                }
                reportModels.add(model);
            }
        }
    }

    /**
     * 拿数据库数据生成报告
     */
    private void buildReportsFromDb(List<PeriodCycleModel> cycleBeanList, List<ReportModel> reportModels) {
        for (PeriodCycleModel bean : cycleBeanList) {
            Calendar startCalendar = cloneCalendar(bean.getStartCalendar());
            Calendar dueCalendar = cloneCalendar(bean.getEndCalendar());
            Calendar finalCalendar = cloneCalendar(bean.getLastDayCalendar());
            Calendar plCalendar = cloneCalendar(bean.getPlCalendar());
            Calendar plStartCalendar = cloneCalendar(bean.getPlStartCalendar());
            Calendar plEndCalendar = cloneCalendar(bean.getPlEndCalendar());

            ReportModel model = new ReportModel();
            model.setStartCalendar(startCalendar);
            model.setEndCalendar(dueCalendar);
            model.setLastCalendar(finalCalendar);
            model.setPlCalendar(plCalendar);
            model.setPlStartCalendar(plStartCalendar);
            model.setPlEndCalendar(plEndCalendar);
            model.setHandOvulation(bean.isHandOvulation());
            // This check runs after the model's dates are set but before records are read; break
            // ends the whole loop, so this cycle and every later cycle in the list get no report.
            if (startCalendar == null || finalCalendar == null) {
                break;
            }
            // Both bounds are cut to start of day before being passed to getRecordsBetween.
            long st = DateUtil.getInstance().startOfDay(startCalendar.getTimeInMillis());
            long et = DateUtil.getInstance().startOfDay(finalCalendar.getTimeInMillis());
            List<CalendarRecordModel> recordModels = CalendarController2.getInstance().getCurrentRecordManager().getRecordsBetween(st, et, false);
            // An empty result also breaks out of the loop rather than skipping to the next cycle.
            if (SafeValues.getInstance().isListEmpty(recordModels)) {
                break;
            }
            // Nothing is removed from a shared list here; each cycle gets exactly the records its
            // own query returned.
            for (CalendarRecordModel recordModel : recordModels) {
                boolean temperatureEmpty = recordModel.isTemperatureEmpty();
                if (!model.isHaveTemperature()) {
                    model.setHaveTemperature(!temperatureEmpty);
                }
                ArrayList<CalendarRecordModel> modelList = model.getCalendarRecordModels();
                if (modelList == null) {
                    modelList = new ArrayList<>();
                }
                modelList.add(recordModel);
                model.setCalendarRecordModels(modelList);
            }
            if (model.isHaveTemperature()) {
                sortRecords(model.getCalendarRecordModels(), true);
                if (CalendarHelper.daysBetween(Calendar.getInstance(), finalCalendar) >= 0) {
                    model.setNowCycle(true);
                } else {
                    model.setNowCycle(false);
                }
                reportModels.add(model);
            }
        }
    }

    /**
     * 按顺序或逆序排列日期
     *
     * @param lists 报告列表
     * @param isAsc 是否按升序排列，true-升序，false-逆序
     */
    private List<CalendarRecordModel> sortRecords(ArrayList<CalendarRecordModel> lists, final boolean isAsc) {
        // Sorts in place by each record calendar's Date, and isAsc false swaps lhs and rhs to put
        // the newest first. Both callers pass true and ignore the returned list, which is the same
        // object that was passed in.
        Collections.sort(lists, new Comparator<CalendarRecordModel>() {
            @Override
            public int compare(CalendarRecordModel lhs, CalendarRecordModel rhs) {
                if (isAsc) {
                    return lhs.getmCalendar().getTime().compareTo(rhs.getmCalendar().getTime());
                } else {
                    return rhs.getmCalendar().getTime().compareTo(lhs.getmCalendar().getTime());
                }
            }
        });
        return lists;
    }
}
