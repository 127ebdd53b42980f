/*
 * Handles calendar protocol requests that open pickers for the last period date, the birthday, the
 * body height and the target weight, and saves what the user chooses. The period flow runs through
 * several steps. handlePicker loads the first stored period in the background and computes the
 * picker window. showPicker loads pregnancies, opens the dialog and rejects days that are already
 * period or pregnancy days. addPeriodModel then finds the periods before and after the chosen day
 * and hands off to one of four handlers. Each handler picks between appending a new period, moving
 * the next period's start and moving the last period's end. The handler runs the change through a
 * ManualOvulationController prompt, and its onDo task always finishes with notifyPeriodUI.
 */
package com.quavolix.calendar.procotol;

import android.app.Activity;
import android.content.DialogInterface;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.dialog.CalendarDialogBuilder;
import com.quavolix.calendar.dialog.DateDialog;
import com.quavolix.calendar.dialog.DatePickerDialog;
import com.quavolix.calendar.dialog.HeightDialog;
import com.quavolix.calendar.dialog.WeightNumKeyboardDialog;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.reduce.activity.WeightAssessActivity;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.List;

import app.event2.CodedEvent;
import events.PeriodChangedEvent;
import app.event2.WeightAnalysisRefreshEvent;

import org.greenrobot.eventbus.EventBus;

import app.AppContextHolder;

/**
 * 统计记录
 */
public class AnalysisRecordImpl {

    /**
     * 判断经期与所选日期之间距离的间隔：
     * 【距离 <= 5】 => 调整经期
     * 【距离 > 5】 => 追加经期
     **/
    public static int PERIOD_DURATION = 5;
    /**
     * Day limit used alongside PERIOD_DURATION. Stretching the last period is allowed only while
     * the selected day is under 14 days from that period's start (under 13 in the two-sided case).
     * Moving the next period's start is allowed only while the selected day is at most 13 days
     * from that period's end (under 14 in the two-sided case). Unlike PERIOD_DURATION it is an
     * instance field.
     */
    public int periodMax = 14;

    /**
     * 追加经期
     *
     * @param mCalendar 要追加的日
     */
    private void addNewPeriod(PeriodManager manager, Calendar mCalendar) {
        // Both end days count: if getMensDays() returns 5 and the selected day is the 10th, the
        // end becomes the 10th + 4 = the 14th. handleSetFalse runs after the insert so that
        // findPeriodAt can locate the period just stored.
        int periodDuration = manager.getMensDays();
        Calendar end = (Calendar) mCalendar.clone();
        end.add(Calendar.DATE, periodDuration - 1);
        manager.addPeriodWithSync(mCalendar, end, true, true);
        handleSetFalse(manager, mCalendar);
    }

    /**
     * The four null/non-null combinations of the two neighbours are each covered, so exactly one
     * handler runs. The handlers only measure distances and open the prompt; the stored data
     * changes later, inside the onDo task of the callback.
     */
    private void addPeriodModel(final Activity activity, final Calendar mCalendar, final boolean isFromStatisticsManualCalendar) {
        final PeriodManager manager = CalendarController2.getInstance().getCurrentPeriodManager();
        // 先找到前后数据。
        PeriodModel mLastModel = manager.findPeriodBefore(mCalendar);
        PeriodModel mNextModel = manager.findLaterPeriod(mCalendar);

        if (mLastModel == null && mNextModel != null) {
            handleCommitStartNoLastPeriod(activity, mNextModel, mCalendar, manager, isFromStatisticsManualCalendar);
        } else if (mLastModel != null && mNextModel == null) {
            handleCommitStartNoNextPeriod(activity, mLastModel, mCalendar, manager, isFromStatisticsManualCalendar);
        } else if (mLastModel != null && mNextModel != null) {
            handleCommitStartWithLastAndNextPeriod(activity, mLastModel, mNextModel, mCalendar, manager, isFromStatisticsManualCalendar);
        } else if (mLastModel == null && mNextModel == null) {
            handleCommitStartWithoutPeriod(activity, mCalendar, manager, isFromStatisticsManualCalendar);
        }
    }

    /**
     * 处理没有上一次经期,有下一次经期的提交
     */
    private void handleCommitStartNoLastPeriod(final Activity activity, final PeriodModel mNextModel, final Calendar mCalendar,
                                               final PeriodManager manager, final boolean isFromStatisticsManualCalendar) {
        // Distances are read as days from the first argument to the second. Worked example: next
        // period 20th–24th gives nextDiffPre 4. With mensDays 5, selecting the 5th gives dis 19,
        // and 19 - 5 - 4 = 10 ≥ 5, so a separate period is appended. Selecting the 16th gives dis
        // 8, and 8 - 5 - 4 = -1, so the second branch runs and, since 8 ≤ 13, the next period's
        // start moves to the 16th.
        try {
            int nextDiffPre = CalendarHelper.daysBetween(mNextModel.getStartCalendar(), mNextModel.getEndCalendar());
            int mCurrentDuration = manager.getMensDays();
            int dis = CalendarHelper.daysBetween(mCalendar, mNextModel.getEndCalendar());
            // A day that fails the gap test but lies more than 13 days before the next period's
            // end matches neither branch, and the tap changes nothing.
            if (dis - mCurrentDuration - nextDiffPre >= PERIOD_DURATION) {
                //追加经期
                ManualOvulationController.getInstance().showOvulationPrompt(activity, false, new ManualOvulationController.OvulationCallback() {
                    @Override
                    public void onDo(boolean isRecovery) {
                        // The write is queued as a task: onExcute performs the change and onFinish
                        // then refreshes the UI, so notifyPeriodUI only follows a completed task.
                        TaskGroupHelper.addTaskForCalendarIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
                            @Override
                            public Object onExcute() {
                                addNewPeriod(manager, mCalendar);
                                return null;
                            }

                            @Override
                            public void onFinish(Object result) {
                                notifyPeriodUI(isFromStatisticsManualCalendar);
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public Object onExecute() {
                        //追加经期
                        int periodDuration = manager.getMensDays();
                        Calendar end = (Calendar) mCalendar.clone();
                        end.add(Calendar.DATE, periodDuration - 1);
                        return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(mCalendar.getTimeInMillis(), end.getTimeInMillis());
                    }
                });
            } else if (dis <= periodMax - 1) {
                if (mCalendar == null || mNextModel.getEndCalendar() == null) {
                    return;
                }
                ManualOvulationController.getInstance().showOvulationPrompt(activity, false, new ManualOvulationController.OvulationCallback() {
                    @Override
                    public void onDo(boolean isRecovery) {
                        // 调整下一次经期
                        TaskGroupHelper.addTaskForCalendarIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
                            @Override
                            public Object onExcute() {
                                // Pulls the next period's start back to the selected day. The
                                // range checked in this prompt's onExecute runs from the selected
                                // day to that period's existing end.
                                manager.setPeriodStart(mCalendar, mNextModel, true);
                                return null;
                            }

                            @Override
                            public void onFinish(Object result) {
                                notifyPeriodUI(isFromStatisticsManualCalendar);
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public Object onExecute() {
                        return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(mCalendar.getTimeInMillis(), mNextModel.getEndCalendar().getTimeInMillis());
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while measuring or opening the prompt is printed and swallowed, so the
            // tap then has no visible effect.
            e.printStackTrace();
        }
    }

    /**
     * 处理有上一次经期,没有下一次经期的提交
     *
     * @param mLastModel        上一次经期
     * @param mCalendar         即将提交的日子
     */
    private void handleCommitStartNoNextPeriod(final Activity activity, final PeriodModel mLastModel, final Calendar mCalendar,
                                               final PeriodManager manager, final boolean isFromStatisticsManualCalendar) {
        // Worked example with a last period of the 1st–5th. Selecting the 8th gives lastDis 3 and
        // lastStartDis 7, so the last period's end moves to the 8th. Selecting the 11th gives
        // lastDis 6 > 5, so a new period is appended. When lastDis ≤ 5 but lastStartDis ≥ 14 (a
        // last period spanning at least nine days from start to end), neither branch matches and
        // nothing happens.
        try {
            int lastDis = CalendarHelper.daysBetween(mLastModel.getEndCalendar(), mCalendar);
            int lastStartDis = CalendarHelper.daysBetween(mLastModel.getStartCalendar(), mCalendar);
            if (lastDis <= PERIOD_DURATION // 距离不超过5：调整
                    && lastStartDis < periodMax) {
                // 调整经期
                ManualOvulationController.getInstance().showOvulationPrompt(activity, false, new ManualOvulationController.OvulationCallback() {
                    @Override
                    public void onDo(boolean isRecovery) {
                        TaskGroupHelper.addTaskForCalendarIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
                            @Override
                            public Object onExcute() {
                                manager.setPeriodEnd(mCalendar, mLastModel, true);
                                return null;
                            }

                            @Override
                            public void onFinish(Object result) {
                                notifyPeriodUI(isFromStatisticsManualCalendar);
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public Object onExecute() {
                        // The range runs from the last period's start to the selected day, which
                        // is the span the stretched period would cover.
                        long start = mLastModel.getStartCalendar().getTimeInMillis();
                        long end = mCalendar.getTimeInMillis();
                        return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(start, end);
                    }
                });
            } else if (lastDis > PERIOD_DURATION // 距离大于5：追加
                    ) {
                // 追加经期
                ManualOvulationController.getInstance().showOvulationPrompt(activity, false, new ManualOvulationController.OvulationCallback() {
                    @Override
                    public void onDo(boolean isRecovery) {
                        TaskGroupHelper.addTaskForCalendarIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
                            @Override
                            public Object onExcute() {
                                addNewPeriod(manager, mCalendar);
                                return null;
                            }

                            @Override
                            public void onFinish(Object result) {
                                notifyPeriodUI(isFromStatisticsManualCalendar);
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public Object onExecute() {
                        // Same span as addNewPeriod: the selected day through mensDays - 1 days
                        // later.
                        int periodDuration = manager.getMensDays();
                        Calendar end = (Calendar) mCalendar.clone();
                        end.add(Calendar.DATE, periodDuration - 1);
                        return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(mCalendar.getTimeInMillis(), end.getTimeInMillis());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理有上一次经期,有下一次经期的提交
     *
     * @param mLastModel        上一次经期
     * @param mNextModel        下一次经期
     * @param mCalendar         即将提交的日子
     */
    private void handleCommitStartWithLastAndNextPeriod(final Activity activity, final PeriodModel mLastModel, final PeriodModel mNextModel,
                                                        final Calendar mCalendar, final PeriodManager manager,
                                                        final boolean isFromStatisticsManualCalendar) {
        // The branches are tested in order, so a day that qualifies for appending is never used to
        // move a neighbour. Appending needs room on both sides: more than 5 days after the last
        // period's end, and, after a default-length period plus the next period's own length, at
        // least 5 more days before the next end. The example below assumes a last period of the
        // 1st–5th, a next period of the 25th–29th (nextDiffPre 4) and mensDays 5.
        try {
            int currentDuration = manager.getMensDays();
            int lastDis = CalendarHelper.daysBetween(mLastModel.getEndCalendar(), mCalendar);
            int lastStartDis = CalendarHelper.daysBetween(mLastModel.getStartCalendar(), mCalendar);
            int nextDiffPre = CalendarHelper.daysBetween(mNextModel.getStartCalendar(), mNextModel.getEndCalendar());
            int nextDis = CalendarHelper.daysBetween(mCalendar, mNextModel.getEndCalendar());
            int nextStartDis = CalendarHelper.daysBetween(mCalendar, mNextModel.getStartCalendar());
            // Selecting the 12th gives lastDis 7 and nextDis 17, and 17 - 5 - 4 = 8 ≥ 5, so a new
            // period is appended here.
            if (lastDis > PERIOD_DURATION // 距离大于5：追加
                    && nextDis - currentDuration - nextDiffPre >= PERIOD_DURATION) {// 追加经期
                ManualOvulationController.getInstance().showOvulationPrompt(activity, false, new ManualOvulationController.OvulationCallback() {
                    @Override
                    public void onDo(boolean isRecovery) {
                        TaskGroupHelper.addTaskForCalendarIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
                            @Override
                            public Object onExcute() {
                                addNewPeriod(manager, mCalendar);
                                return null;
                            }

                            @Override
                            public void onFinish(Object result) {
                                notifyPeriodUI(isFromStatisticsManualCalendar);
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public Object onExecute() {
                        int periodDuration = manager.getMensDays();
                        Calendar end = (Calendar) mCalendar.clone();
                        end.add(Calendar.DATE, periodDuration - 1);
                        return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(mCalendar.getTimeInMillis(), end.getTimeInMillis());
                    }
                });
            } else if (lastDis > PERIOD_DURATION // 距离大于5：调整
                    && nextDis < periodMax) {// 调整经期
                // Selecting the 18th gives lastDis 13 but nextDis 11, and 11 - 9 = 2 < 5, so the
                // first branch fails. This branch takes it because 11 < 14, and the next period
                // then starts on the 18th.
                if (mCalendar == null || mNextModel.getEndCalendar() == null) {
                    return;
                }
                ManualOvulationController.getInstance().showOvulationPrompt(activity, false, new ManualOvulationController.OvulationCallback() {
                    @Override
                    public void onDo(boolean isRecovery) {
                        TaskGroupHelper.addTaskForCalendarIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
                            @Override
                            public Object onExcute() {
                                manager.setPeriodStart(mCalendar, mNextModel, true);
                                return null;
                            }

                            @Override
                            public void onFinish(Object result) {
                                notifyPeriodUI(isFromStatisticsManualCalendar);
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public Object onExecute() {
                        long start = mCalendar.getTimeInMillis();
                        long end = mNextModel.getEndCalendar().getTimeInMillis();
                        return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(start, end);
                    }
                });
            } else if (nextStartDis > PERIOD_DURATION // 距离大于5：调整
                    && lastStartDis < periodMax - 1) {// 调整经期
                // 调整现有的经期
                ManualOvulationController.getInstance().showOvulationPrompt(activity, false, new ManualOvulationController.OvulationCallback() {
                    @Override
                    public void onDo(boolean isRecovery) {
                        TaskGroupHelper.addTaskForCalendarIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
                            @Override
                            public Object onExcute() {
                                // Selecting the 8th gives lastDis 3, which fails both earlier
                                // branches. This branch takes it because nextStartDis is 17 > 5
                                // and lastStartDis is 7 < 13, so the last period now ends on the
                                // 8th. A day close to both neighbours can match no branch and is
                                // ignored.
                                manager.setPeriodEnd(mCalendar, mLastModel, true);
                                return null;
                            }

                            @Override
                            public void onFinish(Object result) {
                                notifyPeriodUI(isFromStatisticsManualCalendar);
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public Object onExecute() {
                        return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(mLastModel.getStartCalendar().getTimeInMillis(), mCalendar.getTimeInMillis());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理没有上一次经期,也没有下一次经期的提交
     */
    private void handleCommitStartWithoutPeriod(final Activity activity, final Calendar mCalendar, final PeriodManager manager,
                                                final boolean isFromStatisticsManualCalendar) {
        // With no neighbouring periods there is nothing to stretch or move, so the only action
        // offered is appending a default-length period from the selected day.
        ManualOvulationController.getInstance().showOvulationPrompt(activity, false, new ManualOvulationController.OvulationCallback() {
            @Override
            public void onDo(boolean isRecovery) {
                TaskGroupHelper.addTaskForCalendarIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        addNewPeriod(manager, mCalendar);
                        return null;
                    }

                    @Override
                    public void onFinish(Object result) {
                        notifyPeriodUI(isFromStatisticsManualCalendar);
                    }
                });
            }

            @Override
            public void cancel() {

            }

            @Override
            public Object onExecute() {
                int periodDuration = manager.getMensDays();
                Calendar end = (Calendar) mCalendar.clone();
                end.add(Calendar.DATE, periodDuration - 1);
                return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(mCalendar.getTimeInMillis(), end.getTimeInMillis());
            }
        });
    }

    /**
     * Looks up the period that now contains the given day. Only if that period also spans the
     * current moment is the end-set flag cleared with setEndSet(false). The method returns whether
     * that happened; a period that ended before today leaves the flag as it was.
     */
    private boolean handleSetFalse(PeriodManager manager, Calendar mCalendar) {
        PeriodModel periodModel = manager.findPeriodAt(mCalendar);
        if (periodModel != null && CalendarHelper.isBetween(periodModel.getStartCalendar(), periodModel.getEndCalendar(), Calendar.getInstance())) {
            manager.setEndSet(false);
            return true;
        }
        return false;
    }

    /**
     * 【通知界面刷新】
     */
    private void notifyPeriodUI(final boolean isFromStatisticsManualCalendar) {
        // Runs in onFinish after every period change. Any exception is printed and swallowed, so a
        // failed notification does not undo the stored change.
        try {
            // The last-period picker preference is cleared only for the /period/date/picker entry;
            // the statistics entry leaves it as it is.
            if (!isFromStatisticsManualCalendar) {
                CalendarPrefs.getInstance().clearLastPeriodPicker();
            }

            ExtendOperationDispatcher.getInstance().dispatch(-1243, "notifyPeriodUI");

            // Two fixed-code CodedEvents go out on every refresh. The statistics caller
            // additionally receives a PeriodChangedEvent.
            EventBus.getDefault().post(new CodedEvent<>(1005));
            EventBus.getDefault().post(new CodedEvent<>(1003));

            if (isFromStatisticsManualCalendar) {
                EventBus.getDefault().post(new PeriodChangedEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pregnancy list is read in onExcute and passed as the result to onFinish, where the
     * dialog is built. The selectable window runs from currentStartDate to today, and
     * setDayLimit(1) is passed to the builder. The unchecked cast assumes getPregnancyList returns
     * a list of PregnancyModel.
     */
    private void showPicker(final Activity activity, final Calendar currentStartDate, final Calendar today, final Calendar currentSelectedCalendar, final boolean isFromStatisticsManualCalendar) {

        // 已怀孕日子
        TaskGroupHelper.submit(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyList();
            }

            @Override
            public void onFinish(Object result) {
                try {
                    final List<PregnancyModel> pregnancyList = (List<PregnancyModel>) result;
                    CalendarDialogBuilder builder = new CalendarDialogBuilder();
                    builder.setActivity(activity).setTitle(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordImpl_string_2))
                            .setStartDate(currentStartDate).setEndDate(today)
                            .setSelectedDate(currentSelectedCalendar).setDayLimit(1)
                            .setListener(new DatePickerDialog.DateSelectListener() {

                                @Override
                                public void onSelectedResult(boolean selected, Calendar selectedCalendar) {
                                    // The checks run in order. A day inside a stored period only
                                    // shows a toast. A day inside any pregnancy range shows a
                                    // one-button confirm dialog. Only a day that passes both
                                    // reaches addPeriodModel. A result with selected false is
                                    // ignored.
                                    if (selected) {
                                        // 非月经日
                                        PeriodManager manager = CalendarController2.getInstance().getCurrentPeriodManager();
                                        PeriodModel periodModel = manager.findPeriodAt(selectedCalendar);
                                        if (periodModel != null) {
                                            ToastUtils2.show(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordImpl_string_3));
                                            return;
                                        }
                                        // 非怀孕日
                                        boolean isInPregnancy = false;
                                        // A null or empty pregnancy list skips the loop, so every
                                        // non-period day is accepted.
                                        if (pregnancyList != null && pregnancyList.size() > 0) {
                                            for (PregnancyModel model : pregnancyList) {
                                                // Clones of the pregnancy bounds are passed, so
                                                // isInRange receives copies rather than the model's
                                                // own Calendar objects.
                                                if (CalendarHelper.isInRange((Calendar) model.getCalendarStart().clone(),
                                                        (Calendar) model.getCalendarEnd().clone(), selectedCalendar)) {
                                                    isInPregnancy = true;
                                                    break;
                                                }
                                            }

                                        }
                                        if (isInPregnancy) {
                                            ConfirmDialog dlg = new ConfirmDialog(activity, null, DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordImpl_string_4));
                                            dlg.showOneButton();
                                            return;
                                        }
                                        // A copy of the picked day is handed on, and the handlers
                                        // and addNewPeriod work from it instead of the dialog's
                                        // Calendar.
                                        Calendar calendar = (Calendar) selectedCalendar.clone();
                                        addPeriodModel(activity, calendar, isFromStatisticsManualCalendar);
                                    }
                                }

                                @Override
                                public void onScrollFinish(Calendar currentCalendar) {

                                }
                            }).getDialog().show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 更改生日
     */
    @MethodProtocol("/birthday/date/picker")
    public void handleBirthdayDatePicker() {
        // Without the preference set, the request returns silently, unlike the period picker,
        // which shows a toast.
        if (!CalendarPrefs.getInstance().isClickOldBirthdayPicker()) {
            return;
        }
        final Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (activity == null) {
            return;
        }

        // 更改生日
        String btd = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getUserBirthdayTime();

        // Defaults used when no birthday is stored. Calendar.MONTH is zero-based, so 5 is June,
        // and the dialog opens on 15 June 1990.
        int year = 1990, month = 5, day = 15;
        // hasBirth is true when StringUtils.isNull reports the stored string as null, so the parse
        // below runs only when a birthday string exists.
        boolean hasBirth = StringUtils.isNull(btd);

        if (!hasBirth) {
            Calendar tmpCal = (Calendar) Calendar.getInstance().clone();
            // If the stored string does not parse as yyyy-MM-dd, the exception is printed and the
            // defaults above stay in place.
            try {
                tmpCal.setTimeInMillis(
                        DateFormatUtil.getFormatter().parse("yyyy-MM-dd", btd).getTime());
                year = tmpCal.get(Calendar.YEAR);
                month = tmpCal.get(Calendar.MONTH);
                day = tmpCal.get(Calendar.DAY_OF_MONTH);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.YEAR, year);
        currentDate.set(Calendar.MONTH, month);
        currentDate.set(Calendar.DAY_OF_MONTH, day);

        // Selectable range: from 1 January 1900, keeping the current time of day, up to now.
        Calendar floor = Calendar.getInstance();
        floor.set(Calendar.YEAR, 1900);
        floor.set(Calendar.MONTH, 0);
        floor.set(Calendar.DAY_OF_MONTH, 1);

        Calendar ceil = Calendar.getInstance();

        DateDialog birthDateDlg = new DateDialog(activity, currentDate,
                DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordImpl_string_5), floor, ceil) {

            @Override
            public void onSelectedResult(boolean isSelected, int year, int month,
                                         int day) {
                if (isSelected) {
                    try {
                        // The preference is cleared before formatting and saving, so a later
                        // exception in this block still leaves it cleared.
                        CalendarPrefs.getInstance().clearOldBirthdayPicker();
                        Calendar calendar = Calendar.getInstance();
                        // The code treats the dialog's month as one-based. A reported 6 becomes
                        // Calendar month 5 (June), and 1990, 6, 15 is stored as "1990-06-15".
                        calendar.set(year, month - 1, day);
                        String selectedData = DateFormatUtil.getFormatter().format("yyyy-MM-dd", calendar);

                        // 保存生日
                        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).setUserBirthdayTime(selectedData);
                        CalendarController2.getInstance().getConfigProvider().syncUserConfig();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrollFinish(int year, int month, int day) {

            }
        };
        birthDateDlg.show();
    }

    /**
     * 设置经期
     */
    @MethodProtocol("/period/date/picker")
    public void handlePeriodDatePicker() {
        // This entry is gated by the last-period-picker preference and shows a toast when it is
        // not set. handleStatisticsPeriodDatePicker skips this gate.
        if (!CalendarPrefs.getInstance().isClickLastPeriodPicker()) {
            ToastUtils2.show(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordImpl_string_1));
            return;
        }
        handlePicker(false);
    }

    /**
     * The top activity is checked first, and nothing happens without one. getFirstModel runs in
     * onExcute, where an exception is printed and turned into a null result. onFinish then derives
     * the picker window and opens it through showPicker.
     */
    public void handlePicker(final boolean isFromStatisticsManualCalendar) {
        final Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (activity == null) {
            return;
        }
        TaskGroupHelper.submit(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                PeriodModel periodModel = null;
                try {
                    periodModel = CalendarController2.getInstance().getCurrentPeriodManager().getFirstModel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return periodModel;
            }

            @Override
            public void onFinish(Object result) {
                try {
                    final Calendar today = (Calendar) Calendar.getInstance().clone();
                    Calendar currentStartDate;
                    // With no stored period the window starts two months back. Otherwise it starts
                    // 6 days after the returned period's end: an end on the 1st gives a start on
                    // the 7th.
                    if (result == null) {
                        currentStartDate = Calendar.getInstance();
                        currentStartDate.add(Calendar.MONTH, -2);
                    } else {
                        currentStartDate = (Calendar) ((PeriodModel) result).getEndCalendar()
                                .clone();
                        currentStartDate.add(Calendar.DATE, 6);
                    }
                    // 起始日期不晚于今天
                    int disToMin = CalendarHelper.daysBetween(today, currentStartDate);
                    if (disToMin > 0) {
                        currentStartDate = (Calendar) today.clone();
                    }
                    // The start is moved to midnight so that the whole first day is inside the
                    // range. Milliseconds are left as they were.
                    currentStartDate.set(Calendar.HOUR_OF_DAY, 0);
                    currentStartDate.set(Calendar.MINUTE, 0);
                    currentStartDate.set(Calendar.SECOND, 0);
                    Calendar currentSelectedCalendar = (Calendar) today.clone();
                    showPicker(activity, currentStartDate, today, currentSelectedCalendar, isFromStatisticsManualCalendar);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置身高
     */
    @MethodProtocol("/record/height/getPicker")
    public void handleRecordHeightPicker() {
        // Without a top activity nothing is shown. The dialog opens with the currently configured
        // height.
        final Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (activity == null) {
            return;
        }

        float height = CalendarController2.getInstance().getConfigProvider().getUserHeight();
        final HeightDialog heightDialog = new HeightDialog(activity, height);
        heightDialog.setConfirmButton(
            DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordImpl_string_6), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The two wheel values are joined with a dot: 165 and 5 give "165.5", which
                    // parses to 165.5f.
                    StringBuilder sBuilder = new StringBuilder();
                    sBuilder.append(heightDialog.getLeftValue());
                    sBuilder.append(".");
                    sBuilder.append(heightDialog.getRightValue());
                    String strHeight = sBuilder.toString();
                    // Only NumberFormatException is caught. It shows an invalid-height toast and
                    // nothing is saved or synced.
                    try {
                        float height = Float.valueOf(strHeight);
                        CalendarController2.getInstance().getConfigProvider().setUserHeight(height);
                        CalendarController2.getInstance().getConfigProvider().syncUserConfig();
                    } catch (NumberFormatException e) {
                        ToastUtils2.showToast(AppContextHolder.getContext(), R.string.invalid_body_height);
                    }
                }
            });
        heightDialog.show();
    }


    /**
     * 设置目标体重
     */
    @MethodProtocol("/record/target/weight/getPicker")
    public void handleRecordTargetWeightPicker() {
        // 引流到新减重页面
        if (ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).isShowHomeReduceWeightUI(false)){
            // When the router reports the new weight UI, the assessment activity opens and the
            // dialog is skipped. This check comes before the top-activity lookup, so it does not
            // need one.
            WeightAssessActivity.enterActivity(AppContextHolder.getContext());
            return;
        }

        // A stored ideal weight of 0 is shown as "50.50"; any other value goes through
        // CalendarHelper.formatWeight.
        String userRecieveBabyWeight = CalendarController2.getInstance().getCurrentRecordManager().getIdealWeight() == 0 ? "50.50" : CalendarHelper.formatWeight(CalendarController2.getInstance().getCurrentRecordManager().getIdealWeight());

        String[] targetWeightStr = new String[0];
        if (userRecieveBabyWeight != null) {
            // The dot is escaped because split takes a regular expression: "52.30" splits into
            // "52" and "30".
            targetWeightStr = userRecieveBabyWeight.split("\\.");
        }

        // Any other part count, such as "52" with no dot, is replaced by a two-element array of
        // nulls, so the dialog always receives two slots.
        if ((targetWeightStr.length != 2)) {
            targetWeightStr = new String[2];
        }

        final Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (activity == null) {
            return;
        }
        final WeightNumKeyboardDialog weightDialog = new WeightNumKeyboardDialog(activity, targetWeightStr);
        weightDialog.setButtonTexts(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordImpl_string_6), DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordImpl_string_7));
        weightDialog.setDialogTitle(DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordImpl_string_8));
        weightDialog.reset();
        weightDialog.setResultListener(new WeightNumKeyboardDialog.WeightResultListener() {

            @Override
            public void OnResult(String num1, String num2) {
                try {
                    // The two halves are joined back with a dot: "52" and "3" give "52.3". That
                    // string is saved locally, posted through postIdealWeight, and followed by a
                    // WeightAnalysisRefreshEvent.
                    String reveiveWeight = num1 + "." + num2;

                    CalendarController2.getInstance().getCurrentRecordManager().saveIdealWeight(reveiveWeight);
                    CalendarController2.getInstance().postIdealWeight(reveiveWeight, false);
                    EventBus.getDefault().post(new WeightAnalysisRefreshEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnCancle() {

            }

            @Override
            public void OnClear() {

            }
        });
        weightDialog.show();
    }

    /**
     * 设置经期（统计页）
     */
    @MethodProtocol("/statistics/period/date/picker")
    public void handleStatisticsPeriodDatePicker() {
        // The statistics entry bypasses the preference gate and passes true. notifyPeriodUI then
        // keeps the picker preference and also posts a PeriodChangedEvent.
        handlePicker(true);
    }

}
