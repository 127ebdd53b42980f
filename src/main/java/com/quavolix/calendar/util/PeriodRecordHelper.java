/*
 * Lets the user pick a period start date and saves a period starting there. The two picker methods
 * work out the earliest selectable day from the first period model or the latest pregnancy end
 * date. They show a toast and stop when that day is after now or fails DateUtils.isBetween, and
 * otherwise open a date dialog ending today. A confirmed pick goes to savePeriodRange, which
 * writes the range through the current period manager in a TaskGroupHelper task. Its finish step
 * calls notifyPeriodChanged to refresh the UI, post events and start a diary sync.
 */
package com.quavolix.calendar.util;

import android.app.Activity;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.CalendarDialogBuilder;
import com.quavolix.calendar.dialog.DatePickerDialog;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.sync.SynchroController;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import app.AppContextHolder;
import common.callback.Callback2;
import app.event2.CodedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

public class PeriodRecordHelper {

    /**
     * 以所选日期为开始日期保存经期
     *
     * @param ecalendar 经期开始日期
     */
    private void savePeriodRange(final Calendar ecalendar) {
        try {
            // The period write runs in onExcute and the refresh in onFinish, so listeners are
            // notified only after updatePeriodRange and resetEndSetIfInPeriod have run.
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    // The end day is the start plus the period length minus one, counting the
                    // start day: a start of March 1 with a length of 5 gives March 5. Cloning
                    // leaves the caller's calendar unchanged.
                    int preday = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodLength();
                    Calendar st = (Calendar) ecalendar.clone();
                    st.add(Calendar.DAY_OF_YEAR, preday - 1);


                    CalendarController2.getInstance().getCurrentPeriodManager()
                            .updatePeriodRange(ecalendar, st, null,
                                    false,
                                    true);
                    CalendarController2.getInstance().getCurrentPeriodManager()
                            .resetEndSetIfInPeriod(ecalendar);

                    return null;
                }

                @Override
                public void onFinish(Object result) {
                    notifyPeriodChanged();
                }
            });
        } catch (Exception e) {
            // An exception while adding the task is logged and swallowed, so the caller gets no
            // sign of the failure.
            e.printStackTrace();
        }
    }


    /**
     * INSTANCE is created when InstanceHolder is first loaded, on the first call here, and JVM
     * class initialisation makes that creation happen once.
     */
    public static PeriodRecordHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static PeriodRecordHelper INSTANCE = new PeriodRecordHelper();
    }

    /**
     * Runs after the period data is written. Any exception stops the remaining steps, so a failed
     * dispatch also skips both events and the diary sync.
     */
    private void notifyPeriodChanged() {
        try {
            //通知经期UI刷新
            ExtendOperationDispatcher.getInstance().dispatch(-1243, "notifyPeriodUI");
            //发送刷新事件
            EventBus.getDefault().post(new CodedEvent<Object>(1005));
            EventBus.getDefault().post(new CodedEvent<Object>(1003));
            requestDiarySync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showRecordDialog(Activity context) {

        // Same picker with no callback, so a confirmed pick is followed only by the save and the
        // refresh.
        showEndDatePicker(context, null);
    }

    public void showEndDatePicker(final Activity activity, final Callback2 callback) {
        if (activity == null) {
            return;
        }


        // The earliest selectable day is worked out in onExcute and handed to onFinish as its
        // result, which shows the dialog.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                Calendar pcalendar = null;
                PeriodModel periodmodel = CalendarController2.getInstance().getCurrentPeriodManager().getFirstModel();
                // With no period model the lower bound starts two months back; a recorded
                // pregnancy end moves it to the day after that end when CalendarHelper.daysBetween
                // from the two-month point to the end is more than 1.
                if (periodmodel == null) {
                    Calendar startRecord = Calendar.getInstance();
                    startRecord.add(Calendar.MONTH, -2);
                    Calendar ShouYun = CalendarController2.getInstance().getCurrentPregnancyManager().getLatestEndDate();
                    if (ShouYun != null) {
                        if (CalendarHelper.daysBetween(startRecord, ShouYun) > 1) {
                            Calendar pStart = (Calendar) ShouYun.clone();
                            pStart.add(Calendar.DAY_OF_YEAR, 1);
                            pcalendar = (Calendar) (pStart).clone();
                        } else {
                            pcalendar = (Calendar) (startRecord).clone();
                        }
                    } else {
                        pcalendar = (Calendar) (startRecord).clone();
                    }
                } else {
                    // With a period model the lower bound is six days after its end: an end of
                    // June 3 gives June 9.
                    pcalendar = (Calendar) (periodmodel.getEndCalendar()).clone();
                    pcalendar.add(Calendar.DAY_OF_YEAR, 6);
                }

                // Time of day is cleared to the second so the lower bound falls at the start of
                // its day.
                pcalendar.set(Calendar.HOUR_OF_DAY, 0);
                pcalendar.set(Calendar.MINUTE, 0);
                pcalendar.set(Calendar.SECOND, 0);
                return pcalendar;
            }

            @Override
            public void onFinish(Object result) {
                try {
                    Calendar st = (Calendar) result;
                    Calendar end = Calendar.getInstance();
                    end = (Calendar) end.clone();
                    // end is now; a lower bound after it, or one DateUtils.isBetween rejects,
                    // leaves no day to pick, so only a toast is shown.
                    if (st.after(end) || !DateUtils.isBetween(end, st, end)) {
                        ToastUtils2.showToastSafe(activity.getApplicationContext(), DynamicLangController.getPluginString(R.string.record_pregnancy_end));
                        return;
                    }
                    // The dialog spans the lower bound to today and opens on today.
                    new CalendarDialogBuilder().setActivity(activity)
                            .setTitle(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordImpl_string_2))
                            .setStartDate(st)
                            .setEndDate(end)
                            .setSelectedDate(end)
                            .setDayLimit(1)
                            .setListener(new DatePickerDialog.DateSelectListener() {

                                @Override
                                public void onSelectedResult(boolean isOk, Calendar mcalendar) {
                                    // Only a confirmed pick saves and reaches the callback, which
                                    // gets the picked day; a cancel does nothing.
                                    if (isOk) {
                                        savePeriodRange(mcalendar);
                                        if (callback != null) callback.call(mcalendar);
                                    }
                                }

                                @Override
                                public void onScrollFinish(Calendar mcalendar) {

                                }

                            }).getDialog()
                            .show();


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Does the same work as showEndDatePicker but on the calling thread, with two differences: the
     * pregnancy end wins when daysBetween is 0 or more rather than above 1, and the lower bound is
     * clamped to two cycle lengths before today.
     */
    public void showPeriodRecordPicker(final Activity activity, final Callback2 callback) {
        if (activity == null) {
            return;
        }
        Calendar pcalendar = null;
        PeriodModel periodmodel = CalendarController2.getInstance().getCurrentPeriodManager().getFirstModel();
        Calendar end = Calendar.getInstance();
        end = (Calendar) end.clone();
        if (periodmodel == null) {
            Calendar startRecord = Calendar.getInstance();
            startRecord.add(Calendar.MONTH, -2);
            Calendar ShouYun = CalendarController2.getInstance().getCurrentPregnancyManager().getLatestEndDate();
            if (ShouYun != null) {
                if (CalendarHelper.daysBetween(startRecord, ShouYun) >= 0) {
                    Calendar pStart = (Calendar) ShouYun.clone();
                    pStart.add(Calendar.DAY_OF_YEAR, 1);
                    pcalendar = (Calendar) (pStart).clone();
                } else {
                    pcalendar = (Calendar) (startRecord).clone();
                }
            } else {
                pcalendar = (Calendar) (startRecord).clone();
            }

        } else {
            pcalendar = (Calendar) (periodmodel.getEndCalendar()).clone();
            pcalendar.add(Calendar.DAY_OF_YEAR, 6);
        }


        pcalendar.set(Calendar.HOUR_OF_DAY, 0);
        pcalendar.set(Calendar.MINUTE, 0);
        pcalendar.set(Calendar.SECOND, 0);

        int cycle = CalendarController2.getInstance().getCurrentPeriodManager().getCycleLength();
        // Two cycles back from now: a 28-day cycle gives 56 days before today, and a lower bound
        // earlier than that is raised to it.
        int back_cycle = cycle * 2;
        Calendar startCal = (Calendar) Calendar.getInstance().clone();

        startCal.add(Calendar.DAY_OF_YEAR, (-1 * back_cycle));
        if (CalendarHelper.daysBetween(startCal, pcalendar) < 0) {
            //不能早于两个月经周期之前的日期
            pcalendar = (Calendar) (startCal).clone();
        }
        //开始时间大于结束时间
        if (pcalendar.after(end) || !DateUtils.isBetween(end, pcalendar, end)) {
            ToastUtils2.showToastSafe(activity.getApplicationContext(), "请在孕期后首次来月经时记录");
            return;
        }

        // The title comes from the app context's resources here, while showEndDatePicker reads the
        // same id through DynamicLangController.
        String si_choice = AppContextHolder.getContext().getString(R.string.calendar_AnalysisRecordImpl_string_2);


        new CalendarDialogBuilder().setActivity(activity)
                .setTitle(si_choice)
                .setStartDate(pcalendar)
                .setEndDate(end)
                .setSelectedDate(end)
                .setDayLimit(1)
                .setListener(new DatePickerDialog.DateSelectListener() {

                    @Override
                    public void onSelectedResult(boolean isOk, Calendar mcalendar) {
                        if (isOk) {
                            savePeriodRange(mcalendar);
                            if (callback != null) callback.call(mcalendar);
                        }
                    }

                    @Override
                    public void onScrollFinish(Calendar mcalendar) {

                    }

                }).getDialog()
                .show();
    }

    /**
     * Submits the sync as a NetworkRunnable named "diary-node-get", so requestSyncAndWait is
     * called when TaskManager runs the task, not inside this method; a failure to submit is only
     * logged.
     */
    public void requestDiarySync() {
        try {
            TaskManager.getInstance().submitTask(
                    "diary-node-get",
                    new NetworkRunnable() {

                        @Override
                        public void run() {
                            SynchroController.getInstance().requestSyncAndWait(false, true, null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
