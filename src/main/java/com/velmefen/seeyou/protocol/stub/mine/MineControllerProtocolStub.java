/*
 * Shows calendar date-picker dialogs for a home date, a forecast date and a baby's birth date,
 * answers age checks through AgeCalculator, forwards alarm registration, and closes reminders once
 * a pregnancy start lies more than three months in the past. Each calendar dialog is built the
 * same way: CalendarDialogBuilder gets a start date, an end date, a preselected date, a day limit
 * of 0 and a listener that passes the pick to the caller's callback. The birth-date dialogs first
 * move a preselected date that falls outside the allowed range to a fallback date, using
 * CalendarMineProtocol.isBetween. Confirmed picks in two of them go through handleSelectedBabyOut,
 * which fetches the current pregnancy start date through TaskGroupHelper and then either opens the
 * pregnancy record page or reports the date. The only field is a lazily created Handler, used to
 * show one date dialog 250 ms after it is built.
 */
package com.velmefen.seeyou.protocol.stub.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.ui.activity.my.mode.BabyOutDialogManager;
import com.velmefen.seeyou.ui.activity.reminder.BaseReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.CalendarDialogBuilder;
import com.quavolix.calendar.dialog.DateDialog;
import com.quavolix.calendar.dialog.DatePickerDialog;
import com.quavolix.calendar.util.AgeCalculator;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.date.DateUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.GrayColorFilterManager;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import app.AppContextHolder;
import app.callback2.HomeDateListener;
import app.callback2.SelectionListener;
import protocol.UriBuilderUtil;

import java.util.Calendar;
import java.util.Date;

@Protocol("MineControllerProtocolStub")
public class MineControllerProtocolStub {

    /**
     * Created on the first getHandler call and reused after that; only showHandlerDateDialog posts
     * to it.
     */
    private Handler mHandler;

    /**
     * Handler() with no Looper argument binds to the Looper of the calling thread, so the first
     * call must come from a thread that has one, and every later post runs on that thread.
     */
    public android.os.Handler getHandler() {
        if (mHandler == null) {
            mHandler = new android.os.Handler();
        }
        return mHandler;
    }

    public String getCommunityName(Context context) {
        return "";
    }

    /**
     * True when AgeCalculator counts 13 or more years between the birth calendar and timeCurrent:
     * a count of 12 gives false, 13 gives true.
     */
    public boolean isCurrentAtLeast13ByBirthday(Calendar calendarBirth, Date timeCurrent) {
        boolean result = AgeCalculator.getInstance().getYearsBetween(calendarBirth, timeCurrent) >= 13;
        return result;
    }
    public boolean hasBirthdate() {
        boolean result = AgeCalculator.getInstance().hasBirthday();
        return result;
    }

    /**
     * Takes no arguments, so the answer depends only on the birthday state AgeCalculator already
     * holds; isCurrentAtLeast18 works the same way.
     */
    public boolean isCurrentAtLeast13() {
        boolean result = AgeCalculator.getInstance().isTeenOrOlder13();
        return result;
    }

    public boolean isCurrentAtLeast18() {
        boolean result = AgeCalculator.getInstance().isAdult();
        return result;
    }


    public void clearCache() {

    }

    /**
     * The range runs from cycleCalendar to now, and today is preselected. The listener receives
     * every result, including a failed choice, with choiceSuccess telling the two apart.
     */
    public void showHomeDialog(final Activity mActivity, Calendar cycleCalendar, final HomeDateListener listener) {
        // One instance serves as both the end date and the selected date, so both refer to the
        // same moment.
        final Calendar nowC = Calendar.getInstance();
        CalendarDialogBuilder builder = new CalendarDialogBuilder();
        builder.setActivity(mActivity)
                .setTitle(DynamicLangController.getPluginString(R.string.app_MineControllerProtocolStub_string_1))
                .setStartDate(cycleCalendar)
                .setEndDate(nowC)
                .setSelectedDate(nowC)
                .setDayLimit(0)
                .setListener(new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onScrollFinish(Calendar calendar) {
                    }

                    @Override
                    public void onSelectedResult(boolean choiceSuccess, Calendar selectCalendar) {
                        if (listener != null) {
                            listener.onSelectedResult(choiceSuccess, selectCalendar);
                        }
                    }
                });
        DatePickerDialog dig = builder.getDialog();
        dig.show();
    }

    /**
     * The caller supplies both bounds and the preselected date, and nothing here checks that
     * cycleCalendar lies between minCalendar and maxCalendar.
     */
    public void showYuceHomeDialog(final Activity mActivity, Calendar minCalendar, Calendar maxCalendar, Calendar cycleCalendar, final HomeDateListener listener) {
        CalendarDialogBuilder builder = new CalendarDialogBuilder();
        builder.setActivity(mActivity)
                .setTitle(DynamicLangController.getPluginString(R.string.app_MineControllerProtocolStub_string_2))
                .setStartDate(minCalendar)
                .setEndDate(maxCalendar)
                .setSelectedDate(cycleCalendar)
                .setDayLimit(0)
                .setListener(new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onScrollFinish(Calendar calendar) {
                    }

                    @Override
                    public void onSelectedResult(boolean choiceSuccess, Calendar selectCalendar) {
                        if (listener != null) {
                            listener.onSelectedResult(choiceSuccess, selectCalendar);
                        }
                    }
                });
        DatePickerDialog dig = builder.getDialog();
        dig.show();
    }


    /**
     * Unlike the two dialogs above, only a successful pick reaches the listener, through
     * onDateSelected. A cancel produces no callback at all, and onCancle is not called.
     */
    public void showSetHomeDialog(final Activity mActivity, Calendar minCalendar, Calendar maxCalendar, Calendar nowCalendar,
                                  final BabyOutDialogManager.BabyOutCallback listener) {
        CalendarDialogBuilder builder = new CalendarDialogBuilder();
        builder.setActivity(mActivity)
                .setTitle(DynamicLangController.getPluginString(R.string.app_MineControllerProtocolStub_string_3))
                .setStartDate(minCalendar)
                .setEndDate(maxCalendar)
                .setSelectedDate(nowCalendar)
                .setDayLimit(0)
                .setListener(new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onScrollFinish(Calendar calendar) {
                    }

                    @Override
                    public void onSelectedResult(boolean choiceSuccess, Calendar selectCalendar) {
                        if (choiceSuccess && listener != null) {
                            listener.onDateSelected(selectCalendar);
                        }
                    }
                });
        DatePickerDialog dig = builder.getDialog();
        dig.show();
    }


    /**
     * The range runs from a fixed lower bound to now. Confirmed picks go through the two-argument
     * handleSelectedBabyOut, which always applies the pregnancy-start check whatever isCheckDay
     * holds. Cancels call onCancle.
     */
    public void showBabyOutDialog(final Activity mActivity, final boolean isCheckDay,
                                  final BabyOutDialogManager.BabyOutCallback listener) {
        try {
            Calendar maxCalendar = Calendar.getInstance();
            Calendar minCalendar = Calendar.getInstance();
            // Only year, month index 0 (January) and day 1 are set, so the time-of-day fields keep
            // the current time.
            minCalendar.set(2000, 0, 1);
            Calendar babyBornCalendar = DataSaverPrefs.getInstance(mActivity).getBabyBirthdayCalendar();
            CalendarMineProtocol mineProtocol = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class);
            // A saved birthday outside the range is replaced with today, so the picker never opens
            // on a date it cannot show.
            if (!mineProtocol.isBetween(minCalendar, maxCalendar, babyBornCalendar)) {
                babyBornCalendar = (Calendar) Calendar.getInstance().clone();
            }
            CalendarDialogBuilder builder = new CalendarDialogBuilder();
            builder.setActivity(mActivity)
                    .setTitle(DynamicLangController.getPluginString(R.string.app_MineControllerProtocolStub_string_4))
                    .setStartDate(minCalendar)
                    .setEndDate(maxCalendar)
                    .setSelectedDate(babyBornCalendar)
                    .setDayLimit(0)
                    .setListener(new DatePickerDialog.DateSelectListener() {
                        @Override
                        public void onScrollFinish(Calendar calendar) {
                        }

                        @Override
                        public void onSelectedResult(boolean choiceSuccess, Calendar selectCalendar) {
                            if (choiceSuccess) {
                                handleSelectedBabyOut(selectCalendar, listener);
                            } else {
                                if (listener != null)
                                    listener.onCancle();
                            }
                        }
                    });
            DatePickerDialog dig = builder.getDialog();
            dig.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a pregnancy start and isCheckDay, the window runs from start plus 140 days to start
     * plus 294 days, and the end is capped at today. For example, if start plus 294 days is still
     * in the future, maxCalendar becomes now. Otherwise the range is the fixed lower bound to now.
     */
    public void showBabyOutDialog(final Activity mActivity, final boolean isCheckDay, Calendar yuncStartCalendar,
                                  Calendar babyBornCalendar, final BabyOutDialogManager.BabyOutCallback listener) {
        try {
            Calendar minCalendar = null;
            Calendar maxCalendar = null;
            if (yuncStartCalendar != null && isCheckDay) {
                // The start is cloned before add() is called, because add() changes the calendar
                // in place and would otherwise move the caller's object.
                minCalendar = (Calendar) yuncStartCalendar.clone();
                minCalendar.add(Calendar.DAY_OF_YEAR, 140);
                maxCalendar = (Calendar) yuncStartCalendar.clone();
                maxCalendar.add(Calendar.DAY_OF_YEAR, 294);
                if (DateUtil.getInstance().isAfterDay(maxCalendar, Calendar.getInstance()))//过期时间不能超过当前时间
                    maxCalendar = Calendar.getInstance();
            } else {
                minCalendar = Calendar.getInstance();
                minCalendar.set(2000, 0, 1);
                maxCalendar = Calendar.getInstance();
            }
            // A missing birth date falls back to the birthday stored in DataSaverPrefs.
            if (babyBornCalendar == null) {
                babyBornCalendar = DataSaverPrefs.getInstance(mActivity).getBabyBirthdayCalendar();
            }
            CalendarMineProtocol mineProtocol = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class);
            // Unlike the three-argument overload, the fallback is maxCalendar, so the picker opens
            // on the latest allowed day: today, or start plus 294 days when that is earlier.
            if (!mineProtocol.isBetween(minCalendar, maxCalendar, babyBornCalendar)) {
                babyBornCalendar = (Calendar) maxCalendar.clone();
            }
            CalendarDialogBuilder builder = new CalendarDialogBuilder();
            builder.setActivity(mActivity)
                    .setTitle(DynamicLangController.getPluginString(R.string.app_MineControllerProtocolStub_string_4))
                    .setStartDate(minCalendar)
                    .setEndDate(maxCalendar)
                    .setSelectedDate(babyBornCalendar)
                    .setDayLimit(0)
                    .setListener(new DatePickerDialog.DateSelectListener() {
                        @Override
                        public void onScrollFinish(Calendar calendar) {
                        }

                        @Override
                        public void onSelectedResult(boolean choiceSuccess, Calendar selectCalendar) {
                            if (choiceSuccess) {
                                // isCheckDay is passed on, so when it is false a confirmed pick
                                // goes straight to onDateSelected without the pregnancy-start
                                // comparison.
                                handleSelectedBabyOut(selectCalendar, isCheckDay, listener);
                            } else {
                                if (listener != null)
                                    listener.onCancle();
                            }
                        }
                    });
            DatePickerDialog dig = builder.getDialog();
            dig.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixes isCheckDay to true for callers that have no flag to pass.
     */
    private void handleSelectedBabyOut(Calendar selectCalendar, BabyOutDialogManager.BabyOutCallback listener) {
        handleSelectedBabyOut(selectCalendar, true, listener);
    }

    /**
     * onExcute fetches the current pregnancy start, and onFinish casts its argument back to
     * Calendar. If a start exists and checking is on, a pick before it opens the pregnancy record
     * route and the listener is not called. Otherwise the listener gets onDateSelected. A null
     * start skips the check.
     */
    private void handleSelectedBabyOut(final Calendar selectCalendar, final boolean isCheckDay,
                                       final BabyOutDialogManager.BabyOutCallback listener) {
        TaskGroupHelper.TaskCallback callback = new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                return CalendarController2.getInstance().getCurrentPregnancyManager().getCurrentStartDate();
            }

            @Override
            public void onFinish(Object object) {
                Calendar yuncStartCalendar = (Calendar) object;
                if (isCheckDay && yuncStartCalendar != null) {
                    // A negative signed count means selectCalendar falls before the start. For
                    // example, a pick three days earlier than the start gives a count below zero.
                    if (CalendarHelper.daysBetweenSigned(yuncStartCalendar, selectCalendar) < 0) {
                        // 选择日期早于孕期开始时跳转到记录页
                        String prams = UriBuilderUtil.buildUri("oblatia", "calendar/pregnancymorerecord", "");
                        Router.getInstance().open(prams);
                    } else {
                        if (listener != null)
                            listener.onDateSelected(selectCalendar);
                    }
                } else {
                    if (listener != null) {
                        listener.onDateSelected(selectCalendar);
                    }
                }
            }
        };
        // Uses the context from AppContextHolder rather than the Activity, so the task does not
        // depend on the dialog's Activity.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), callback);
    }

    /**
     * The lower bound is the first baby's birthday when first2BabyBithday is positive; zero or a
     * negative value means no such birthday, and the fixed lower bound is used. The upper bound is
     * now, and an out-of-range birth date falls back to today. Confirmed picks go straight to
     * onDateSelected with no pregnancy check, and cancels call onCancle.
     */
    public void showBabyOutDialogFromErTaiBaby(Activity mActivity, long first2BabyBithday, Calendar second2BabyBornCalendar,
                                               BabyOutDialogManager.BabyOutCallback listener) {
        try {
            Calendar maxCalendar = Calendar.getInstance();
            Calendar minCalendar = Calendar.getInstance();
            if (first2BabyBithday > 0)
                minCalendar.setTimeInMillis(first2BabyBithday);
            else
                minCalendar.set(2000, 0, 1);
            if (second2BabyBornCalendar == null)
                second2BabyBornCalendar = DataSaverPrefs.getInstance(mActivity).getBabyBirthdayCalendar();
            CalendarMineProtocol mineProtocol = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class);
            if (!mineProtocol.isBetween(minCalendar, maxCalendar, second2BabyBornCalendar)) {
                second2BabyBornCalendar = (Calendar) Calendar.getInstance().clone();
            }
            CalendarDialogBuilder builder = new CalendarDialogBuilder();
            builder.setActivity(mActivity)
                    .setTitle(DynamicLangController.getPluginString(R.string.app_MineControllerProtocolStub_string_4))
                    .setStartDate(minCalendar)
                    .setEndDate(maxCalendar)
                    .setSelectedDate(second2BabyBornCalendar)
                    .setDayLimit(0)
                    .setListener(new DatePickerDialog.DateSelectListener() {
                        @Override
                        public void onScrollFinish(Calendar calendar) {
                        }

                        @Override
                        public void onSelectedResult(boolean choiceSuccess, Calendar selectCalendar) {
                            if (choiceSuccess) {
                                if (listener != null)
                                    listener.onDateSelected(selectCalendar);
                            } else {
                                if (listener != null)
                                    listener.onCancle();
                            }
                        }
                    });
            DatePickerDialog dig = builder.getDialog();
            dig.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Passes every argument unchanged to ApplicationController.registerAlarm and returns its
     * boolean result.
     */
    public boolean registerAlarmInService(Context context, String action, Calendar reminderCalendar, long user_id, String panelType,
                                          boolean isLoop, long item_id, String item_length) {
        return ApplicationController.getInstance().registerAlarm(context, action, reminderCalendar, user_id, panelType,
                isLoop, item_id, item_length);
    }

    public void notifyServiceUpdate(Context context, int type) {

    }

    public void postYuChanQiChangeEvent(Calendar yunxStartCalendar) {

    }

    /**
     * Splits the calendar into year, month and day for DateDialog. A null babyBornCalendar throws
     * NullPointerException on the first get(), which the catch below prints, and no dialog is
     * shown.
     */
    public void showDateDialog(final Activity mActivity, Calendar babyBornCalendar, final SelectionListener listener) {
        try {
            int selectedYear = babyBornCalendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so January (0) is passed as 1. The listener receives
            // whatever values the dialog reports, with no conversion back.
            int selectedMonth = babyBornCalendar.get(Calendar.MONTH) + 1;
            int selectedDay = babyBornCalendar.get(Calendar.DAY_OF_MONTH);
            // The anonymous subclass sends a confirmation to onSelected and each finished scroll
            // to onChanged.
            BaseDialog date = new DateDialog(mActivity, selectedYear, selectedMonth, selectedDay, R.string.set_up_baby_born, false) {
                @Override
                public void onSelectedResult(boolean choiceSuccess, int year, int month, int day) {
                    if (listener != null) {
                        listener.onSelected(choiceSuccess, year, month, day);
                    }
                }

                @Override
                public void onScrollFinish(int year, int month, int day) {
                    if (listener != null) {
                        listener.onChanged(year, month, day);
                    }
                }
            };
            date.setCancelable(true);
            date.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The month goes to DateDialog unchanged, so callers must use the 1-based month that
     * showDateDialog produces. This method has no try/catch, so an exception thrown while building
     * the dialog reaches the caller.
     */
    public void showHandlerDateDialog(final Activity context, int selectedYear, int selectedMonth, int selectedDay, final SelectionListener listener) {
        final DateDialog date = new DateDialog(context, selectedYear, selectedMonth, selectedDay, R.string.set_up_baby_born, false) {
            @Override
            public void onSelectedResult(boolean choiceSuccess, int year, int month, int day) {
                if (listener != null) {
                    listener.onSelected(choiceSuccess, year, month, day);
                }
            }

            @Override
            public void onScrollFinish(int year, int month, int day) {
                if (listener != null) {
                    listener.onChanged(year, month, day);
                }
            }
        };
        // The dialog is built at once but shown 250 ms later on the Handler's thread, which is the
        // thread that first called getHandler.
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                date.show();
            }
        }, 250);
    }


    public int getbabySavingRecordCount() {
        return 0;
    }

    /** Like the baby-record count above, the baby notebook is not mixed into this app: false. */
    public boolean isMixBbj() {
        return false;
    }

    /**
     * Reports whether the global gray color filter is on.
     */
    public boolean isOpenGrayPattern() {
        return GrayColorFilterManager.getInstance().isGlobalGray();
    }

    /**
     * The caller's minCalendar fills the pregnancy-start parameter and maxCalendar fills the
     * birth-date parameter, with isCheckDay set to true. The window is therefore minCalendar plus
     * 140 to plus 294 days, and maxCalendar is only the preselected date.
     */
    public void showBabyOutDialog(final Activity mActivity, final Calendar minCalendar, final Calendar maxCalendar, final BabyOutDialogManager.BabyOutCallback listener) {
        showBabyOutDialog(mActivity, true, minCalendar, maxCalendar, listener);
    }

    //通知宝宝出生了相关
    public void notifyBabyout(){
        CalendarController2.getInstance().notifyEnabledChanged(true);
    }

    /**
     * Returns at once unless the cycle manager reports mode three. Otherwise it queues an IO task
     * that adds 3 months to the pregnancy start. If today is at least one day past that date, it
     * calls getCloseReminder with the application context and the user's latest timestamp.
     */
    public void handleCloseReminderAfterPregnancyThreeMonth(final Context context) {
        try {
            if (!CalendarController2.getInstance().getCycleManager().isModeThree()) {
                return;
            }
            TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {

                @Override
                public Object onExcute() {
                    try {
                        Calendar startCalendar = CalendarController2.getInstance().getCurrentPregnancyManager().getCurrentStartDate();
                        // With no recorded pregnancy start there is no date to compare, so the
                        // task ends without touching reminders.
                        if (startCalendar == null) {
                            return null;
                        }
                        Calendar calendar = (Calendar) startCalendar.clone();
                        calendar.add(Calendar.MONTH, 3);//产后3个月开始
                        // The test is strictly positive. For example, with a start on day 10, the
                        // date after adding three months is day 10 of a later month: on that day
                        // the count is 0 and nothing happens, and from day 11 it is 1 and the
                        // reminders are closed.
                        if (CalendarHelper.daysBetweenSigned(calendar, Calendar.getInstance()) > 0) {
                            BaseReminderController.getCloseReminder(context.getApplicationContext(), UserController.getInstance().getLatestTimestamp(context.getApplicationContext()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The task returns null whatever happens, and onFinish ignores its argument,
                    // so nothing flows back to the caller.
                    return null;
                }

                @Override
                public void onFinish(Object object) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
