/*
 * Detects lost period and record data by comparing counts saved earlier in int preferences with
 * the sizes of the lists the current period and record managers hold now. saveCountsAsync queues
 * one background task that stores both current sizes. repair runs the check and raises the
 * volatile repairing flag when a saved count is above zero while its live list is empty.
 * isRepairing reads that flag and finishRepair lowers it, while clearAllData wipes the lists and
 * stored data and then notifies the controller.
 */
package com.quavolix.calendar.repair;

import app.AppContextHolder;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.util.CalendarPrefs3;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.sdk.common.task.TaskManager;

import java.util.List;

/**数据修复
 *
 */
public class DataRepairManager {
    /**
     * The holder class is initialised only when getInstance first reads it, so the single instance
     * is built lazily and exactly once by class initialisation.
     */
    static class InstanceHolder {
        static DataRepairManager INSTANCE = new DataRepairManager();
    }

    /**
     * @return 数据修复单例
     */
    public static DataRepairManager getInstance() {
        return DataRepairManager.InstanceHolder.INSTANCE;
    }

    /**
     * 检查经期、记录数据是否丢失：之前保存的数量大于0，当前数量却为0
     *
     * @return 是否丢失
     */
    public boolean checkPeriodRecordDataMissing() {
        // Starts false and only turns true on a confirmed loss, so any exception thrown while
        // reading counts or lists is reported as nothing missing.
        boolean isMissing = false;
        try {
            int savePeriodCount = getPeriodDataCount();
            int saveRecordCount = getRecordDataCount();
            List<PeriodModel> allPeriod = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList();
            List<CalendarRecordModel> allRecord = CalendarController2.getInstance().getCurrentRecordManager().getRecords();
            int pcount = 0;
            int rcount = 0;
            // A null list counts as zero, so the check below treats it the same as an empty one.
            if (allPeriod != null) {
                pcount = allPeriod.size();
            }
            if (allRecord != null) {
                rcount = allRecord.size();
            }
            // 判断经期记录数
            if (savePeriodCount > 0 && pcount <= 0 || saveRecordCount > 0 && rcount <= 0) {
                // Reached when either pair shows loss, since && groups before ||. Saved 5 periods
                // with 0 live reports loss, while saved 0 with 0 live, as for a new user, does
                // not.
                EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "jl-sjdssjds", -323, UserInfoHelper.getUserId(AppContextHolder.getContext()) + "");
                isMissing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMissing;
    }

    /**
     * Set by repair when data was found missing; the next sync then pulls everything from the
     * server again, and finishRepair clears it after that one attempt.
     */
    private volatile boolean repairing;

    public boolean isRepairing() {
        return repairing;
    }

    public void finishRepair() {
        repairing = false;
    }

    /**
     * Runs after records are written or deleted: when checkPeriodRecordDataMissing reports lost
     * data, repair mode is switched on for the next sync.
     */
    public void repair() {
        // Only ever sets the flag; a false check leaves an earlier true in place until
        // finishRepair runs.
        if (checkPeriodRecordDataMissing()) {
            repairing = true;
        }
    }

    /**
     * 清空数据
     */
    public void clearAllData() {
        // Unlike the count methods this has no try block, so any exception reaches the caller. The
        // stored counts are not reset here, so until they are saved again a later check sees
        // positive saved counts against empty lists and reports data missing.
        CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList().clear();
        CalendarController2.getInstance().getCurrentRecordManager().getRecords().clear();
        CalendarController2.getInstance().getCurrentPeriodManager().deleteAllPeriods();
        CalendarController2.getInstance().getCurrentRecordManager().deleteAllRecords();
        CalendarController2.getInstance().notifyEnabledChanged(true);
    }

    public void savePeriodCount() {
        try {
            List<PeriodModel> allPeriod = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList();
            int size = 0;
            if (allPeriod != null) {
                size = allPeriod.size();
            }
            setPeriodDataCount(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveCountsAsync() {
        TaskManager.getInstance().enqueueRunnable("savePeriodRecordDataCount", "savePeriodRecordDataCount", new Runnable() {
            @Override
            public void run() {
                savePeriodCount();
                saveRecordCount();
            }
        });
    }

    public void saveRecordCount() {
        try {
            // A failure here is caught and printed, leaving the previously stored record count
            // unchanged.
            setRecordDataCount(CalendarController2.getInstance().getCurrentRecordManager().getRecords().size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getPeriodDataCount() {
        return CalendarPrefs3.getIntPref("PeriodDataCount", AppContextHolder.getContext());
    }

    public static void setPeriodDataCount(int count) {
        CalendarPrefs3.putIntPref("PeriodDataCount", count, AppContextHolder.getContext());
    }

    public static int getRecordDataCount() {
        return CalendarPrefs3.getIntPref("RecordDataCount", AppContextHolder.getContext());
    }

    public static void setRecordDataCount(int count) {
        CalendarPrefs3.putIntPref("RecordDataCount", count, AppContextHolder.getContext());
    }
}
