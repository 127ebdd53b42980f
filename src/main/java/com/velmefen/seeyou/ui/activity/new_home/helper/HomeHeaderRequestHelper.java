/*
 * Builds text tips for the home header from calendar state. getTempTip is the public entry: it
 * fills topTip from buildCalendarTip only when isTempTipEnabled is true, which it is not in this
 * class, and it always sets isMotherC to false. getPeriodStatus returns 0, so buildTipText always
 * takes the buildCalendarTip branch and isSpecialStatus is always false. formatDayCount turns the
 * age difference from the baby calendar into a string of years, months and days.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import androidx.annotation.WorkerThread;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.new_home.model.TempTipData;
import com.velmefen.seeyou.util_seeyou.BabyCalendarHelper;
import com.oblatia.app.common.util.CalendarUtil;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.util.DateUtils;
import com.quavolix.intl.DateFormatUtil;

import java.util.Calendar;

public class HomeHeaderRequestHelper {
    /**
     * Returns an empty string when there is no baby calendar or when formatting throws.
     */
    private String buildLastDateTip(boolean showPeriod) {
        String string = "";
        try {
            Calendar babyCacheCalendar = BabyCalendarHelper.getBabyCalendar();
            if (babyCacheCalendar != null) {
                string = formatDayCount(babyCacheCalendar, showPeriod);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    private String formatDayCount(Calendar fistBabyDueCalendar, boolean showPeriod) throws Exception {
        int mDays = 0;
        // Indexes 0, 1 and 2 of the difference are read as years, months and days.
        int[] ymdDiff = CalendarUtil.getAgeDifference(fistBabyDueCalendar, Calendar.getInstance());
        int mDimDays = ymdDiff[2];
        int mMonths = ymdDiff[1];
        int mYears = ymdDiff[0];
        // A zero difference gives string_13 alone.
        if (mYears == 0 && mMonths == 0 && mDimDays == 0) {
            return DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_13);
        }
        // Days only: the count starts from one, so a 4-day difference reads string_14, 5,
        // string_5.
        if (mDimDays > 0 && mYears == 0 && mMonths == 0) {
            return DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_14) + (mDimDays + 1) + DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_5);
        }
        String preTip = DynamicLangController.getPluginString(showPeriod ? R.string.app_HomeHeaderRequestHelper_string_15 : R.string.app_HomeHeaderRequestHelper_string_16);

        // Twelve months are folded into a year, so 1 year, 12 months and 3 days becomes 2 years
        // and 3 days; parts that are zero are left out.
        if (mMonths == 12) {
            ++mYears;
            mMonths = 0;
        }

        if (mYears >= 1) {
            preTip += mYears + DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_17);
        }

        if (mMonths >= 1) {
            preTip += mMonths + DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_18);
        }
        if (mDimDays > 0) {
            mDays = mDimDays;
            preTip += mDays + DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_5);
        }

        return preTip;
    }

    private String formatDate(Calendar calendar) {
        return DateFormatUtil.Helper.formatDateMedium(calendar);
    }

    protected static int getPeriodStatus() {
        return 0;
    }

    /**
     * If a lookup throws, the text built so far is returned, which is empty by default.
     */
    private String buildTipText(boolean flag) {
        String text = "";
        try {

            int stas = getPeriodStatus();

            if (stas == 2) {
                Calendar endAt = ManualOvulationController.getInstance().getCurrentOvulationCalendar();
                if (endAt != null) {
                    // A date equal to today gives string_1, any other date gives the next_ov
                    // format filled with the medium date, and no ovulation date gives string_3.
                    if (CalendarHelper.isSameDay(endAt, Calendar.getInstance())) {
                        text = DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_1);
                    } else {
                        text = DynamicLangController.getPluginFormattedString(R.string.app_HomeHeaderRequestHelper_string_next_ov, formatDate(endAt));
                    }
                } else {
                    text = DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_3);
                }
            } else if (stas == 0) {
                text = buildCalendarTip();
            } else if (stas == 1) {
                Calendar today = Calendar.getInstance();
                Calendar dueDate = CalendarController2.getInstance().getCurrentPregnancyManager().getEarliestDueDate();
                // A positive count reads string_4, n, string_5; zero gives string_6; a negative
                // count uses its absolute value, so -3 reads string_7, 3, string_5.
                int daysBetween = CalendarHelper.daysBetweenSigned(today, dueDate);
                if (daysBetween > 0) {
                    text = DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_4) + daysBetween + DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_5);
                } else if (daysBetween == 0) {
                    text = DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_6);
                } else {
                    text = DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_7) + Math.abs(daysBetween) + DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_5);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    private String buildCalendarTip() {
        PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        // string_3 remains the result unless isPeriodEndedToday is true.
        String text = DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_3);
        Calendar today = Calendar.getInstance();
        if (periodManager.isPeriodEndedToday()) {//姨妈结束了
            Calendar startAt = periodManager.getFirstStart();
            // With an end set or no first start, the tip depends on the number of days until the
            // next period date, and today is used when no date is known.
            if (periodManager.isEndSet() || startAt == null) {
                Calendar nextPeriodDate = periodManager.getNextPeriodDate();
                if (nextPeriodDate == null) {
                    nextPeriodDate = Calendar.getInstance();
                }
                int daysBetween = DateUtils.daysBetween(today, nextPeriodDate);
                // A negative count shows string_9 with today's date; 0, 1 and 2 days each have
                // their own string; more than 2 days shows string_9 with the default ovulation
                // date, or with today if there is none.
                if (daysBetween < 0) {
                    text = DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_9) + DateFormatUtil.Helper.formatDateMedium(Calendar.getInstance());
                } else if (daysBetween <= 2) {
                    switch (daysBetween) {
                        case 0:
                            text = DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_10);
                            break;
                        case 1:
                            text = DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_11);
                            break;
                        case 2:
                            text = DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_12);
                            break;
                    }
                } else {
                    Calendar ovulationDate = ManualOvulationController.getInstance().getDefaultOvulationCalendar();
                    if (ovulationDate == null) {
                        ovulationDate = Calendar.getInstance();
                    }
                    text = DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_9) + DateFormatUtil.Helper.formatDateMedium(ovulationDate);
                }
            } else {
                // Otherwise the tip is string_8 plus the later of the period's last day and today:
                // a start on the 1st with length 5 gives the 5th, but if today is the 7th, today's
                // date is shown.
                text = DynamicLangController.getPluginString(R.string.app_HomeHeaderRequestHelper_string_8);
                int duration = periodManager.getPeriodLength();
                startAt.add(Calendar.DAY_OF_YEAR, duration - 1);
                Calendar endAt = today;
                if (!startAt.before(today)) {
                    endAt = startAt;
                }

                text = text + formatDate(endAt);
            }
        }
        return text;
    }

    public boolean isTempTipEnabled() {
        return false;
    }

    public boolean isSpecialStatus() {
        // True only when getPeriodStatus returns 3, which it does not in this class.
        return getPeriodStatus() == 3;
    }

    @WorkerThread
    public TempTipData getTempTip() {
        TempTipData data = new TempTipData();
        // The tips stay unset unless isTempTipEnabled returns true, which this class never does.
        if (isTempTipEnabled()) {
            data.bottomTip = "";
            data.topTip = buildCalendarTip();
        }
        data.isMotherC = false;
        return data;
    }
}
