/*
 * Works out the home header's countdown text from the current period data in two asynchronous
 * steps that share mutable fields on one instance. loadDays, run as a task group job, sets
 * calendar and daysOffset from where today falls against the first recorded period and the next
 * predicted date; loadHeaderText, run as a second job, reads daysOffset and cycleLength to pick a
 * localized, number-formatted string and hands it to its callback. loadHeader runs them in that
 * order, which matters because the text job only reads the offset and never computes it. A
 * postpartum-day title overrides all of this.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.Calendar;

import callback.ResultCallback;

/**
 * 首页头部文案处理
 */
public class HomeHeaderContentHelper {

    /**
     * Holder class gives a lazily created shared instance; the public constructor still allows
     * separate instances with their own state.
     */
    private static class InstanceHolder {
        private static HomeHeaderContentHelper instance = new HomeHeaderContentHelper();
    }

    public static HomeHeaderContentHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Starts as a clone of now; loadDays either advances it in place or replaces it with another
     * date.
     */
    protected Calendar calendar;
    /**
     * Signed day count that loadHeaderText decodes: positive means days until the next period,
     * exactly -cycleLength is a case of its own, below -cycleLength encodes days of delay, and
     * anything else is read as being inside a period.
     */
    protected int daysOffset;//距离多少天
    /**
     * Filled once by parsing the text UiDateHelper.getYearText gives for the construction-time
     * calendar; Integer.valueOf throws NumberFormatException from the constructor if that text is
     * not an integer.
     */
    protected int cycleLength;

    public HomeHeaderContentHelper() {
        initCalendar();
    }

    /**
     * Returns a title only when today is a postpartum day, choosing one of two strings by whether
     * the baby's birthday is still ahead; otherwise null, which tells loadHeaderText to use the
     * period logic.
     */
    private String buildHeaderText() {
        String title = null;
        if (CalendarController2.getInstance().isPostpartumDay(Calendar.getInstance())) {
            if (CalendarController2.getInstance().getCalendarDataManager().isBeforeBabyBirthday()) {
                title = DynamicLangController.getPluginString(R.string.app_HomeHeaderContentRequestHelper_string_1);
            } else {
                title = DynamicLangController.getPluginString(R.string.app_HomeHeaderContentRequestHelper_string_2);
            }
        }

        return title;
    }

    private void initCalendar() {
        calendar = (Calendar) Calendar.getInstance().clone();
        cycleLength = Integer.valueOf(UiDateHelper.getYearText(calendar));
    }

    public int getDaysOffset() {
        return daysOffset;
    }

    public int getCycleLength() {
        return cycleLength;
    }

    /**
     * 处理应显示下一预测周期时间还是本期时间等计算
     */
    public void loadDays(final ResultCallback callback) {
        try {
            // The computation runs as a task group job; its return value, null on every path here,
            // goes to onFinish and then the callback, so callers get a completion signal rather
            // than a result.
            TaskGroupHelper.addTaskWithMsg(app.AppContextHolder.getContext(), "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    PeriodManager pm = CalendarController2.getInstance().getCurrentPeriodManager();
                    //获本系统日期
                    Calendar today = Calendar.getInstance();
                    // Without period data nothing is changed, so daysOffset and calendar keep
                    // their previous values.
                    if (CalendarController2.getInstance().getCurrentPeriodManager().hasData()) {
                        // Today inside the first recorded period: the calendar moves forward by
                        // the period length and the offset becomes its negative, e.g. 5 days gives
                        // -5.
                        if (CalendarHelper.isDayInRange(pm.getFirstStart(), pm.getFirstEnd(), today)) {
                            int cycleDays = pm.getPeriodDays();
                            calendar.add(Calendar.DAY_OF_YEAR, cycleDays);
                            daysOffset = -cycleDays;
                        } else {
                            Calendar nextDate = pm.getNextDateForPregnancy();
                            // No predicted date ends the job early with the fields unchanged;
                            // onFinish still runs with null.
                            if (nextDate == null) return null;
                            int cyc = pm.getCycleLength();
                            // Days from the predicted date to today minus one cycle: zero or more
                            // means a full cycle has passed with no new period, negative means the
                            // next one is still ahead.
                            int three = CalendarHelper.daysBetweenSigned(nextDate, today) - cyc;
                            if (three >= 0) {
                                // Encodes the delay below -cycleLength so loadHeaderText can
                                // recover it: with three = 2 the offset is -cycleLength - 2 and
                                // niEndLen there comes back as 2; three = 0 gives exactly
                                // -cycleLength.
                                daysOffset = -cycleLength - three;
                                calendar = today;
                            } else {
                                // Otherwise the offset is the signed days from today to the next
                                // cycle date, and the calendar holds a copy of that date.
                                Calendar aa = CalendarHelper.getNextCycleDate(nextDate, cyc);
                                int two = CalendarHelper.daysBetweenSigned(today, aa);

                                calendar = (Calendar) aa.clone();
                                daysOffset = two;
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onFinish(Object object) {
                    if (callback != null) {
                        callback.onResult(object);
                    }

                }
            });

        } catch (Exception e) {
            // If scheduling throws, the exception is only printed and the callback is never
            // called.
            e.printStackTrace();
        }


    }


    /**
     * Chains the two jobs: the text is built only after loadDays reports back, so it reads the
     * freshly computed offset; the days result itself is ignored.
     */
    public void loadHeader(final ResultCallback callback) {
        loadDays(new ResultCallback() {
            @Override
            public void onResult(Object object) {
                loadHeaderText(callback);
            }
        });

    }

    /**
     * 加载头部文字
     */
    public void loadHeaderText(final ResultCallback callback) {
        TaskGroupHelper.addTask(app.AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                String text = null;
                // Read on every run but compared only when the offset is positive.
                int identifyModelValue = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
                // The postpartum title wins over every period message; it is built twice, once to
                // test and once to use.
                if (buildHeaderText() != null) {
                    text = buildHeaderText();
                } else {
                    if (CalendarController2.getInstance().getCurrentPeriodManager().hasData()) {
                        if (daysOffset > 0) {
                            if (identifyModelValue == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
                                int[] preData = ManualOvulationController.getInstance().getPregnancyPreStatus(app.AppContextHolder.getContext());
                                // The first status element picks the message: 0, 2 and 3 show the
                                // days-until countdown, 1 shows a countdown of preData[1] days,
                                // and any other value leaves text null.
                                switch (preData[0]) {
                                    case 0:
                                    case 2:
                                    case 3:
                                        text = DynamicLangController.getPluginFormattedString(R.string.app_HomeHeadV2Helper_string_yima_come, UnitTextFormatter.Companion.formatNumber(daysOffset));
                                        break;
                                    case 1:
                                        text = DynamicLangController.getPluginFormattedString(R.string.app_HomeHeaderContentRequestHelper_string_pl_come, UnitTextFormatter.Companion.formatNumber(preData[1]));
                                        break;
                                    default:

                                        break;
                                }
                            } else {
                                text = DynamicLangController.getPluginFormattedString(R.string.app_HomeHeadV2Helper_string_yima_come, UnitTextFormatter.Companion.formatNumber(daysOffset));
                            }
                        } else {
                            if (daysOffset < -cycleLength) { // 预测延迟
                                // Days of delay: with cycleLength C and daysOffset -C - 4 this is
                                // 4.
                                int niEndLen = -daysOffset - cycleLength;
                                // A delay longer than the period manager's own cycle length
                                // switches to the no-record message, shown with one day added,
                                // e.g. delay 40 against a cycle of 30 prints 41.
                                if (niEndLen > CalendarController2.getInstance().getCurrentPeriodManager().getCycleLength()) {
                                    //未输入周期超出周期，则为未输入
                                    text = DynamicLangController.getPluginFormattedString(R.string.app_HomeHeadV2Helper_string_n_day_no_input, UnitTextFormatter.Companion.formatNumber(niEndLen + 1));
                                } else {
                                    text = DynamicLangController.getPluginFormattedString(R.string.app_HomeHeadV2Helper_string_yima_later, UnitTextFormatter.Companion.formatNumber(niEndLen));
                                }
                            } else if (daysOffset == -cycleLength) {
                                text = DynamicLangController.getPluginString(R.string.app_HomeHeaderContentRequestHelper_string_9);
                            } else { // 月经期中
                                Calendar lastDate = CalendarController2.getInstance().getCurrentPeriodManager().getFirstStart();
                                // A missing first start returns null, so the callback receives
                                // null instead of text.
                                if (lastDate == null) return null;
                                // The start counts as day 1: a start three days ago shows day 4.
                                text = DynamicLangController.getPluginFormattedString(R.string.home_period_day, CalendarHelper.daysBetween(lastDate, Calendar.getInstance()) + 1);
                            }
                        }
                    } else {
                        // Without period data the header shows the same string buildHeaderText
                        // uses for the after-birthday case.
                        text = DynamicLangController.getPluginString(R.string.app_HomeHeaderContentRequestHelper_string_2);
                    }
                }
                return text;
            }

            @Override
            public void onFinish(Object object) {
                // The callback gets the chosen String, or null when no branch set one.
                if (callback != null) {
                    callback.onResult(object);
                }
            }
        });

    }

}
