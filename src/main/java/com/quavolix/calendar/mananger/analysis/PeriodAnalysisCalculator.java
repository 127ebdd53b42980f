/*
 * Scores one menstrual period on four aspects: when it started against the expected cycle, how
 * long it lasted against the previous period, how heavy the logged flow was and how strong the
 * logged pain was. createAnalysisModel, the PeriodAnalysisBuilder hook, runs these steps and
 * stores each resulting PeriodAnalysisModel in one PeriodAnalysisCalculateModel. The flow and pain
 * steps read the same query of records within the current period's dates, and the overall score is
 * computed last from those two. Each step picks a case code by branch and stores it with the day
 * counts or levels behind it.
 */
package com.quavolix.calendar.mananger.analysis;

import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodAnalysisCalculateModel;
import com.quavolix.calendar.model.PeriodAnalysisModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.SymptomModel;
import com.quavolix.calendar.util.CalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PeriodAnalysisCalculator extends PeriodAnalysisBuilder {

    /**
     * Maps a raw pain value to a level: negatives give 0, 1 to 3 pass through unchanged, and
     * anything else, including 0 and values above 3, gives 4.
     */
    public static int toMenalgiaLevel(int menalgia) {
        if (menalgia < 0) {
            return 0;
        }
        if (menalgia == 1) {
            return 1;
        }
        if (menalgia == 2) {
            return 2;
        }
        if (menalgia == 3) {
            return 3;
        }
        return 4;
    }

    /**
     * The order matters because the score step consumes the pain and flow models. Records stay
     * null when there is no current period, and both the flow and pain steps turn that into case 0
     * with -1.
     */
    @Override
    protected PeriodAnalysisCalculateModel createAnalysisModel(PeriodManager periodManager, PeriodModel currentPeriod, PeriodModel previousPeriod, PeriodModel nextPeriod, boolean isPreloadNextModel, boolean isFavoriteNoData) {
        PeriodAnalysisCalculateModel periodAnalysisModel = new PeriodAnalysisCalculateModel();
        periodAnalysisModel.periodStart = calculatePeriodStart(periodManager, currentPeriod, previousPeriod, isPreloadNextModel, isFavoriteNoData);
        periodAnalysisModel.periodDays = calculatePeriodDuration(periodManager, currentPeriod, previousPeriod);
        List<CalendarRecordModel> records = null;
        if (currentPeriod != null) {
            records = CalendarController2.getInstance().getCurrentRecordManager().queryRecordsInRange(currentPeriod.getStartCalendar(), currentPeriod.getEndCalendar(), false);
        }
        periodAnalysisModel.periodFlow = calculatePeriodFlow(periodManager, records);
        periodAnalysisModel.periodTongjing = calculatePeriodTongjing(periodManager, records);
        periodAnalysisModel.resultScore = calculateResultScore(periodManager, currentPeriod, nextPeriod, periodAnalysisModel.periodTongjing, periodAnalysisModel.periodFlow);
        return periodAnalysisModel;
    }

    /**
     * Delegates to the period manager held by CalendarController, passing the given manager, both
     * periods and both models with the flag set to true.
     */
    public int calculateResultScore(PeriodManager periodManager, PeriodModel currentPeriod, PeriodModel nextPeriod, PeriodAnalysisModel periodTongjing, PeriodAnalysisModel periodFlow) {
        return CalendarController.getInstance().getPeriodManager().calculateScoreFromAnalysis(periodManager, currentPeriod, nextPeriod, periodTongjing, periodFlow, true);
    }

    /**
     * Favorites without data give case 0, a missing manager gives case -1, and a missing previous
     * period or a preloaded next model gives case 1 with no offset. Otherwise the offset is the
     * days from the previous start to the current start minus the manager's duration. For example,
     * starts 30 days apart with a duration of 28 give 2, so case 2 with 2. A gap of 26 gives case
     * 3 with 2, and exactly 28 gives case 4.
     */
    protected PeriodAnalysisModel calculatePeriodStart(PeriodManager periodManager, PeriodModel currentPeriod, PeriodModel previousPeriod, boolean isPreloadNextModel, boolean isFavoriteNoData) {
        PeriodAnalysisModel periodStart = new PeriodAnalysisModel();
        if (isFavoriteNoData) {
            periodStart.setPStartData(0, 0);
            return periodStart;
        }
        if (periodManager == null) {
            periodStart.setPStartData(-1, 0);
            return periodStart;
        }
        if (previousPeriod == null || isPreloadNextModel) {
            periodStart.setPStartData(1, 0);
        } else {
            Calendar currentStart = currentPeriod.getStartCalendar();
            int offset = CalendarHelper.daysBetween(previousPeriod.getStartCalendar(), currentStart) - periodManager.getDuration();
            if (offset == 0) {
                periodStart.setPStartData(4, 0);
            } else if (offset < 0) {
                periodStart.setPStartData(3, Math.abs(offset));
            } else {
                periodStart.setPStartData(2, Math.abs(offset));
            }
        }
        return periodStart;
    }

    /**
     * Compares the current period's length with the previous one, or with the manager's expected
     * length when there is no previous period. A missing manager or end date gives (0, 0, 0).
     * Current 5 and previous 6 give an offset of -1, so case 2 with 1 and 5. Current 7 gives (3,
     * 1, 7), and equal lengths give case 1 with 0.
     */
    protected PeriodAnalysisModel calculatePeriodDuration(PeriodManager periodManager, PeriodModel currentPeriod, PeriodModel previousPeriod) {
        PeriodAnalysisModel periodDuration = new PeriodAnalysisModel();
        if (periodManager == null || currentPeriod.getEndCalendar() == null) {
            periodDuration.setPDurData(0, 0, 0);
            return periodDuration;
        }
        int duration = periodManager.getPeriodLength();
        // 经期尚未结束且未手动设置结束时不做时长比较
        if (currentPeriod.getEndCalendar() == null || !Calendar.getInstance().before(currentPeriod.getEndCalendar()) || periodManager.isEndSet()) {
            int preDuration;
            int currentDuration = currentPeriod.getPeriodDuration();
            if (previousPeriod != null) {
                preDuration = previousPeriod.getPeriodDuration();
            } else {
                preDuration = duration;
            }
            int offset = currentDuration - preDuration;
            if (offset == 0) {
                periodDuration.setPDurData(1, offset, currentDuration);
            } else if (offset < 0) {
                periodDuration.setPDurData(2, Math.abs(offset), currentDuration);
            } else {
                periodDuration.setPDurData(3, Math.abs(offset), currentDuration);
            }
        } else {
            periodDuration.setPDurData(0, 0, duration);
        }
        return periodDuration;
    }

    /**
     * Each flow value is shifted up by one and records holding -1 are skipped, so a raw 0 becomes
     * 1. Shifted values of 4 or more count as heavy days, and the date of the last heavy day is
     * kept.
     */
    protected PeriodAnalysisModel calculatePeriodFlow(PeriodManager periodManager, List<CalendarRecordModel> currentPeriodRecords) {
        boolean heavyFlowInFirstHalf = true;
        PeriodAnalysisModel periodFlow = new PeriodAnalysisModel();
        if (periodManager == null) {
            periodFlow.setPFlowData(0, -1);
            return periodFlow;
        } else if (currentPeriodRecords == null || currentPeriodRecords.isEmpty()) {
            periodFlow.setPFlowData(0, -1);
            return periodFlow;
        } else {
            int recordsSize;
            int flowCount = 0;
            List<Integer> flowList = new ArrayList();
            int max = -1;
            int flowRecordSum = 0;
            Calendar lastNormalFlow = null;
            for (CalendarRecordModel r : currentPeriodRecords) {
                int flow = r.getmPeriod();
                if (flow != -1) {
                    flowRecordSum++;
                    flow++;
                    flowList.add(Integer.valueOf(flow));
                    if (max < flow) {
                        max = flow;
                    }
                    if (flow >= 4) {
                        flowCount++;
                        lastNormalFlow = (Calendar) r.getmCalendar().clone();
                    }
                }
            }
            int currentFlowStatus = 0;
            if (flowRecordSum == 0) {
                periodFlow.setPFlowData(0, -1);
                return periodFlow;
            } else if (flowRecordSum == 1) {
                int mDatas = ((Integer) flowList.get(0)).intValue();
                if (mDatas > 3) {
                    currentFlowStatus = 3;
                } else if (mDatas == 3) {
                    currentFlowStatus = 2;
                } else if (mDatas > 2) {
                    currentFlowStatus = 0;
                } else {
                    currentFlowStatus = 1;
                }
                periodFlow.setPFlowData(currentFlowStatus, max);
                return periodFlow;
            } else if (flowRecordSum < 2) {
                return periodFlow;
            } else {
                int average;
                // With no heavy day, the values are averaged by float division and rounded, and
                // the result reuses recordsSize as the case. Values 2, 3 and 3 give 8 / 3 = 2.67,
                // which rounds to 3 and selects case 2; any other average selects case 1.
                if (flowCount == 0) {
                    recordsSize = flowList.size();
                    int times = 0;
                    for (Integer count : flowList) {
                        times += count.intValue();
                    }
                    average = Math.round(times / (recordsSize * 1.0F));
                    if (average == 3) {
                        recordsSize = 2;
                    } else {
                        recordsSize = 1;
                    }
                    periodFlow.setPFlowData(recordsSize, max);
                    return periodFlow;
                } else if (flowCount == 1) {
                    Calendar tempCalendar = (Calendar) periodManager.getFirstModel().getStartCalendar().clone();
                    tempCalendar.add(Calendar.DAY_OF_YEAR, (periodManager.getPeriodLength() / 2) - 1);
                    recordsSize = CalendarHelper.daysBetween(tempCalendar, lastNormalFlow);
                    if (recordsSize > 0) {
                        heavyFlowInFirstHalf = false;
                    }
                    if (heavyFlowInFirstHalf) {
                        periodFlow.setPFlowData(2, 3);
                    } else {
                        periodFlow.setPFlowData(3, max);
                    }
                    return periodFlow;
                } else {
                    periodFlow.setPFlowData(3, max);
                    return periodFlow;
                }
            }
        }
    }

    /**
     * Only pain values above 0 are counted, and the first record in list order that holds the
     * highest value is remembered. A highest value of 1 gives case 2 when that record's symptoms
     * also mark pain, and case 1 otherwise. Higher values go through toMenalgiaLevel, so 2 stays
     * 2, 3 stays 3 and 4 or more gives 4.
     */
    protected PeriodAnalysisModel calculatePeriodTongjing(PeriodManager periodManager, List<CalendarRecordModel> currentPeriodRecords) {
        PeriodAnalysisModel periodTongjing = new PeriodAnalysisModel();
        if (periodManager == null) {
            periodTongjing.setPTongjingData(0, -1);
        } else if (currentPeriodRecords == null || currentPeriodRecords.isEmpty()) {
            periodTongjing.setPTongjingData(0, -1);
        } else {
            int max = -1;
            int count = 0;
            CalendarRecordModel maxTongJingRecord = null;
            for (CalendarRecordModel r : currentPeriodRecords) {
                int tongjing = r.getMenalgia();
                if (tongjing > 0) {
                    count++;
                    if (tongjing > max) {
                        max = tongjing;
                        maxTongJingRecord = r;
                    }
                }
            }
            if (count == 0) {
                periodTongjing.setPTongjingData(0, -1);
            } else if (max == 1) {
                SymptomModel mSymptomModel = maxTongJingRecord.getmSymptom();
                if (mSymptomModel == null || !mSymptomModel.hasRecordTongjing()) {
                    periodTongjing.setPTongjingData(1, max);
                } else {
                    periodTongjing.setPTongjingData(2, max);
                }
            } else {
                periodTongjing.setPTongjingData(toMenalgiaLevel(max), max);
            }
        }
        return periodTongjing;
    }
}
