/*
 * Singleton that performs period edits on the current PeriodManager. Most public methods hand a
 * callback object to ManualOvulationController.executeWithDialog, whose onDo queues a
 * TaskGroupHelper IO task. That task calls the package-private helpers here and then calls
 * postPeriodUiEvents in onFinish. startPeriodAsync queues its task directly, while removePeriod
 * and endPeriod request a sync through SynchroController.
 */
package com.quavolix.calendar.controller;

import android.content.Context;

import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.sync.SynchroController;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

import app.event2.CodedEvent;

public class PeriodController {
    static class Holder {
        static PeriodController instance = new PeriodController();
    }

    public static PeriodController getInstance() {
        return Holder.instance;
    }

    // 添加一次大姨妈的范围
    public void updatePeriodRangeAsync(final Context context, final Calendar start, final Calendar end) {
        final PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        ManualOvulationController.getInstance().executeWithDialog(null, "",
                new PeriodDeleteCallback(this,start,end,context,periodManager), false);
    }

    // 去掉date所在的经期范围
    public void checkPeriodAsync(final Context context, final Calendar date) {
        // PeriodCheckCallback and PeriodCheckTask run startPeriodOnDate and then removePeriod for
        // date.
        ManualOvulationController.getInstance().executeWithDialog(null, "",
                new PeriodCheckCallback(this,date,context), false);
    }

    // 当前日期在date所在经期内且未标记结束时，更新经期结束并刷新UI
    public void startPeriodAsync(final Context context, final Calendar date) {

        final PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        // No dialog step here; the task's result is the Boolean returned by startPeriodOnDate.
        TaskGroupHelper.addTaskForCalendarIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return startPeriodOnDate(date);
            }

            @Override
            public void onFinish(Object object) {
                // Only when the end flag was newly set does this write updatePeriodEnd(date, true)
                // and post the UI events; false changes nothing.
                if ((Boolean) object) {
                    periodManager.updatePeriodEnd(date, true);
                    postPeriodUiEvents(context);
                }
            }
        });
    }

    // 添加经期范围并同步，随后处理结束标记
    final void refreshPeriodRange(PeriodManager periodManager, Calendar start, Calendar end) {
        periodManager.addPeriodWithSync(start, end, true, true);
        // The period lookup at start in clearPeriodIfEnded happens after the range has been added.
        clearPeriodIfEnded(start);
        // A null start is reported to notifyPeriodStart as 0L.
        PeriodStartController.getInstance().notifyPeriodStart(start == null ? 0L : start.getTimeInMillis());
    }

    /**
     * Clears the end flag when today lies within the period found at date, and returns whether it
     * did so.
     */
    private boolean clearPeriodIfEnded(Calendar date) {
        PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        PeriodModel period = periodManager.findPeriodAt(date);
        if (CalendarHelper.isDayInRange(period.getStartCalendar(), period.getEndCalendar(), Calendar.getInstance())) {
            periodManager.setEndSet(false);
            return true;
        }
        return false;
    }

    // 判断当前日期是否在经期内且经期还未标记结束，是则标记结束
    final boolean startPeriodOnDate(Calendar tcalendar) {
        try {
            PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
            PeriodModel period = periodManager.findPeriodAt(tcalendar);
            if (period == null) {
                return false;
            }
            if (CalendarHelper.isDayInRange(period.getStartCalendar(), period.getEndCalendar(), Calendar.getInstance())) {
                if (!periodManager.isEndSet()) {
                    periodManager.setEndSet(true);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Dispatches "notifyPeriodUI" with code -1243, then posts CodedEvent 1005 followed by 1003 on
     * the default EventBus; failures are printed.
     */
    final void postPeriodUiEvents(Context context) {
        try {
            ExtendOperationDispatcher.getInstance().dispatch(-1243, "notifyPeriodUI");
            EventBus.getDefault().post(new CodedEvent<Object>(1005));
            EventBus.getDefault().post(new CodedEvent<Object>(1003));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 去掉date所在的经期范围
    final void removePeriod(Calendar date) {
        try {
            PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
            PeriodModel period = periodManager.findPeriodAt(date);
            if (period != null) {
                // Start and end are read from the model and passed to the record manager before
                // removePeriodAtDate drops the period.
                CalendarController2.getInstance().getCurrentRecordManager().updatePeriodEnd(period.getStartCalendar(),
                        period.getEndCalendar());
                periodManager.removePeriodAtDate(period.getStartCalendar());
                SynchroController.getInstance().requestSyncWithFlags(false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the period containing date with removePeriodReturnEnd(start, false) and requests a
     * sync; when no period exists at date, nothing happens.
     */
    final void endPeriod(Calendar date) {
        try {
            PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
            PeriodModel period = periodManager.findPeriodAt(date);
            if (period != null) {
                periodManager.removePeriodReturnEnd(period.getStartCalendar(), false);
                SynchroController.getInstance().requestSyncWithFlags(false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs through PeriodRangeCallback and PeriodRangeTask, which remove the period at date2 and
     * then add date1 to date2.
     */
    public void deletePeriodRangeAsync(final Context context, final Calendar date1, final Calendar date2) {
        final PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        ManualOvulationController.getInstance().executeWithDialog(null, "",
                new PeriodRangeCallback(this,date1,date2,context,periodManager), false);
    }

    /**
     * origDate becomes the callback's startDate, date1 its endDate and date2 its newEndDate, so
     * the task calls setPeriodEndAt(date1, date2, true).
     */
    public void replacePeriodRangeAsync(final Context context, final Calendar origDate, final Calendar date1, final Calendar date2) {
        final PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        ManualOvulationController.getInstance().executeWithDialog(null, "",
                new PeriodReplaceCallback(this,origDate,date1,context,periodManager,date2), false);

    }

}
