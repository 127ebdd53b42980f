/*
 * Stateless static helpers that read the status codes on a PeriodAnalysisCalculateModel's
 * periodStart, periodDays, periodFlow and periodTongjing sub-models. From them they produce
 * abnormal flags, a count of those flags, display strings localized through DynamicLangController,
 * and tip strings from ReportUrlBuilder. Status 0, and for start and tongjing any value at or
 * below 0, yields the "--" placeholder in text and an empty tip. The int overloads at the end
 * repeat the flow and tongjing text mappings for callers that hold a bare status instead of a
 * model.
 */
package com.quavolix.calendar.mananger.analysis;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.ReportUrlBuilder;
import com.quavolix.calendar.model.PeriodAnalysisCalculateModel;
import com.quavolix.calendar.model.PeriodAnalysisModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.quavolix.intl.UnitTextFormatter;

/**
 * 月经结果分析工具类
 *
 *
 */
public class PeriodAnalysisUtil {

    /**
     * Shown in place of a value whenever a status is 0, or at or below 0 for start and tongjing.
     */
    private static final String placeholder = "--";

    /**
     * 是否缺少可展示的经期数据
     */
    public static boolean isUserPeriodIncomplete() {
        // Each check asks the current PeriodManager again. Any one of the three conditions is
        // enough to return true.
        if (!CalendarController2.getInstance().getCurrentPeriodManager().hasData()) {
            return true;
        }
        if (CalendarController2.getInstance().getCurrentPeriodManager().canStartNow()) {
            return true;
        }
        if (CalendarController2.getInstance().getCurrentPeriodManager().isLongCycle()) {
            return true;
        }
        return false;
    }


    /**
     * Only statuses other than 0, 1 and negatives are judged by the day offset. For example,
     * status 2 with day 7 gives true, while status 2 with day 6 gives false.
     */
    public static boolean isStartAbnormal(PeriodAnalysisCalculateModel model) {
        PeriodAnalysisModel periodStart = model.periodStart;
        if (periodStart.pStartStatus <= 0) {
            return false;
        }

        if (periodStart.pStartStatus == 1) {
            return false;
        }

        if (periodStart.day > 6) {
            return true;
        }
        return false;
    }

    /**
     * Any non-zero status is judged only by mDuration. For example, 8 gives true, 2 gives true,
     * and 3 through 7 give false.
     */
    public static boolean isDurationAbnormal(PeriodAnalysisCalculateModel model) {
        PeriodAnalysisModel periodDays = model.periodDays;
        if (periodDays.pDurStatus == 0) {
            return false;
        }

        if (periodDays.mDuration > 7 || periodDays.mDuration < 3) {
            return true;
        }
        return false;
    }

    /**
     * Returns true for every status except 0 and 2, negatives included, and then counts toward
     * getAbnormalCount.
     */
    public static boolean isFlowPresent(PeriodAnalysisCalculateModel model) {
        if (model.periodFlow.pFlowStatus == 0 || model.periodFlow.pFlowStatus == 2) {
            return false;
        }
        return true;
    }

    /**
     * Returns true for any status other than 0, 1 and 2, which includes negative values.
     */
    public static boolean hasTongjingIssue(PeriodAnalysisCalculateModel model) {
        if (model.periodTongjing.pTongjingStatus == 0) {
            return false;
        }

        if (model.periodTongjing.pTongjingStatus == 1) {
            return false;
        }

        return model.periodTongjing.pTongjingStatus != 2;
    }

    /**
     * Returns -1 for a model without a period; otherwise it returns a count from 0 to 4, one for
     * each check that returned true.
     */
    public static int getAbnormalCount(PeriodAnalysisCalculateModel model) {
        if (!model.isHavePeriod) {
            return -1;
        } else {
            int ac = 0;
            if (isStartAbnormal(model)) {
                ac++;
            }

            if (isDurationAbnormal(model)) {
                ac++;
            }

            if (isFlowPresent(model)) {
                ac++;
            }

            if (hasTongjingIssue(model)) {
                ac++;
            }
            return ac;
        }
    }

    /**
     * Without a period, a localized string is shown instead of the numeric resultScore.
     */
    public static String getResultScoreText(PeriodAnalysisCalculateModel model) {
        if (!model.isHavePeriod) {
            return DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_12);
        }
        return model.resultScore + "";
    }

    /**
     * Statuses 1 and 4 share one fixed string. Status 2 and every other positive status fill their
     * own format string with the day offset formatted by UnitTextFormatter.
     */
    public static String getStartText(PeriodAnalysisCalculateModel model) {
        PeriodAnalysisModel periodStart = model.periodStart;
        if (periodStart.pStartStatus <= 0) {
            return placeholder;
        }

        if (periodStart.pStartStatus == 1 || periodStart.pStartStatus == 4) {
            return DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_1);
        }

        if (periodStart.pStartStatus == 2) {
            return String.format(DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_2), UnitTextFormatter.Companion.formatDays(periodStart.day));
        } else {
            return String.format(DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_3), UnitTextFormatter.Companion.formatDays(periodStart.day));
        }
    }

    /**
     * Any non-zero status shows mDuration formatted as days, even when the value is outside the
     * range isDurationAbnormal accepts.
     */
    public static String getDurationText(PeriodAnalysisCalculateModel model) {
        PeriodAnalysisModel periodDays = model.periodDays;
        if (periodDays.pDurStatus == 0) {
            return placeholder;
        }
        return UnitTextFormatter.Companion.formatDays(periodDays.mDuration);
    }

    /**
     * Statuses 2 and 1 each have their own string; every other non-zero status, negatives
     * included, shares string_7.
     */
    public static String getFlowText(PeriodAnalysisCalculateModel model) {
        if (model.periodFlow.pFlowStatus == 0) {
            return placeholder;
        }

        if (model.periodFlow.pFlowStatus == 2) {
            return DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_5);
        }

        if (model.periodFlow.pFlowStatus == 1) {
            return DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_6);
        } else {
            return DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_7);
        }
    }

    /**
     * Statuses 1, 2 and 3 each have their own string, and any higher status shares string_11.
     */
    public static String getTongjingText(PeriodAnalysisCalculateModel model) {
        if (model.periodTongjing.pTongjingStatus > 0) {
            if (model.periodTongjing.pTongjingStatus == 1) {
                return DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_8);
            } else if (model.periodTongjing.pTongjingStatus == 2) {
                return DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_9);
            } else {
                if (model.periodTongjing.pTongjingStatus == 3) {
                    return DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_10);
                } else {
                    return DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_11);
                }
            }
        } else {
            return placeholder;
        }
    }

    /**
     * The offsets are signed before they are passed on. The start offset stays positive only when
     * pStartStatus is 2, and the duration stays positive only when pDurStatus is 3. For example,
     * pStartStatus 3 with day 8 and pDurStatus 1 with mDuration 9 give buildMixUrl(-8, -9).
     */
    public static String getDurationTip(PeriodAnalysisCalculateModel model) {
        PeriodAnalysisModel periodStart = model.periodStart;
        PeriodAnalysisModel periodDays = model.periodDays;
        if (isStartAbnormal(model) || isDurationAbnormal(model)) {
            int offsetStart = periodStart.day;
            if (periodStart.pStartStatus != 2) {
                offsetStart = 0 - offsetStart;
            }
            int offsetDuration = periodDays.mDuration;
            if (periodDays.pDurStatus != 3) {
                offsetDuration = 0 - offsetDuration;
            }
            return ReportUrlBuilder.getInstance().buildMixUrl(offsetStart, offsetDuration);
        } else {
            // An empty string means no tip, both here and in the other tip methods.
            return "";
        }
    }

    /**
     * Statuses 0 and 2 give no tip. Status 1 passes 2 to buildVolumeUrl, and any other status
     * passes 4.
     */
    public static String getFlowTip(PeriodAnalysisCalculateModel model) {
        PeriodAnalysisModel periodFlow = model.periodFlow;
        if (periodFlow.pFlowStatus == 0) {
            return "";
        } else if (periodFlow.pFlowStatus == 2) {
            return "";
        } else if (periodFlow.pFlowStatus == 1) {
            return ReportUrlBuilder.getInstance().buildVolumeUrl(2);
        } else {
            return ReportUrlBuilder.getInstance().buildVolumeUrl(4);
        }
    }

    /**
     * Statuses 0, 1 and 2 give no tip. Status 3 passes 4 to buildDysmenorrheaUrl, and any other
     * status, negatives included, passes 5.
     */
    public static String getTongjingTip(PeriodAnalysisCalculateModel model) {
        PeriodAnalysisModel periodTongjing = model.periodTongjing;
        if (periodTongjing.pTongjingStatus == 0) {
            return "";
        } else if (periodTongjing.pTongjingStatus == 1) {
            return "";
        } else if (periodTongjing.pTongjingStatus == 2) {
            return "";
        } else {
            if (periodTongjing.pTongjingStatus == 3) {
                return ReportUrlBuilder.getInstance().buildDysmenorrheaUrl(4);
            } else {
                return ReportUrlBuilder.getInstance().buildDysmenorrheaUrl(5);
            }
        }
    }

    /**
     * Same mapping as getFlowText, but it takes a bare status so it can be used without a model.
     */
    public static String getFlowStatusText(int flowStatus) {
        if (flowStatus == 0) {
            return placeholder;
        }

        if (flowStatus == 2) {
            return DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_5);
        }

        if (flowStatus == 1) {
            return DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_6);
        } else {
            return DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_7);
        }
    }

    /**
     * Same mapping as getTongjingText: values at or below 0 give the placeholder, 1 to 3 each have
     * a string, and higher values share string_11.
     */
    public static String getTongjingLevelText(int tongjingStatus) {
        if (tongjingStatus <= 0) {
            return placeholder;
        }

        if (tongjingStatus == 1) {
            return DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_8);
        } else if (tongjingStatus == 2) {
            return DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_9);
        } else if (tongjingStatus == 3) {
            return DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_10);
        } else {
            return DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_11);
        }
    }
}
