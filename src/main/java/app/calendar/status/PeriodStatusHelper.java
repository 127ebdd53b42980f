/*
 * Works out which of four cycle phases today falls in, and the day count within it. The inputs are
 * the first entry of the current period list, the cycle length and the manual ovulation offset.
 * computePhase classifies today and feeds both the phase name and the phase date range.
 * getPhaseRanges does its own classification to give today's phase and tomorrow's. When the
 * pregnancy manager's earliest end date lies after the period end, both move the period so that it
 * ends on that date. Every result is measured from Calendar.getInstance() at call time.
 */
package app.calendar.status;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.sdk.core.Logger2;

import java.util.Calendar;
import java.util.List;

/**
 * Phase constants double as 1-based positions in PHASE_NAMES, so their values and the array order
 * must stay in step.
 */
public class PeriodStatusHelper {
    private static final String TAG = "StatusHelper";
    //调理安神期
    public static final int PHASE_CALM = 1;
    //经后燃脂期
    public static final int PHASE_FAT_BURN = 2;
    //排卵丰胸期
    public static final int PHASE_OVULATION = 3;
    //肌肤失衡期
    public static final int PHASE_SKIN = 4;

    /**
     * 每个时期对应的文案
     */
    private static final String[] PHASE_NAMES = new String[]{"调理安神期", "经后燃脂期", "排卵丰胸期", "肌肤失衡期"};

    /**
     * 获取当前阶段文案，调用前尽量判断是否有月经数据
     */
    @WorkerThread
    public static String getPhaseName(Context context) {
        // computePhase yields a phase from 1 to 4, giving an index from 0 to 3; an index past the
        // array falls back to the first name.
        int current = computePhase(context)[0] - 1;
        String phase = PHASE_NAMES[current < PHASE_NAMES.length ? current : 0];
        return phase;
    }


    /**
     * 计算当前所处阶段及天数
     */
    private static int[] computePhase(Context context) {
        // Result is {phase, days}, where phase is set to one of the four constants on every branch
        // and days is a count within it.
        int phase = 0;
        int days = 0;//当前时间在阶段中对应的天数
        int periodDays = CalendarController2.getInstance().getCurrentPeriodManager().getCycleLength();
        int[] res = new int[2];
        List<PeriodModel> periodModelList = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList();
        // With an empty list, start and end both become today.
        Calendar periodStart = periodModelList.size() > 0 ? periodModelList.get(0).getStartCalendar() : Calendar.getInstance();//月经开始时间
        Calendar periodEnd = periodModelList.size() > 0 ? periodModelList.get(0).getEndCalendar() : Calendar.getInstance();//月经结束时间
        Calendar expectCalendar = CalendarController2.getInstance().getCurrentPregnancyManager().getEarliestEndDate();
        // A pregnancy end date after the period end becomes the new end, and start is set mensDays
        // - 1 days earlier, e.g. mensDays 5 puts start four days before that end.
        if (expectCalendar != null && CalendarHelper.daysBetweenSigned(periodEnd, expectCalendar) > 0) {
            periodEnd = (Calendar) expectCalendar.clone();
            periodStart = (Calendar) periodEnd.clone();
            periodStart.add(Calendar.DAY_OF_YEAR, -CalendarController2.getInstance().getCurrentPeriodManager().getMensDays() + 1);
        }
        // Once a full cycle length or more has passed since start, today is day 1 of PHASE_SKIN.
        if (CalendarHelper.daysBetweenSigned(periodStart, Calendar.getInstance()) >= periodDays) {
            phase = PHASE_SKIN;
            days = 1;

        } else {
            // Today on or before the period end is PHASE_CALM, and days is the days left until the
            // end plus one, so the last period day gives 1.
            if (CalendarHelper.daysBetweenSigned(Calendar.getInstance(), periodEnd) >= 0) {//处于经期阶段
                phase = PHASE_CALM;
                days = CalendarHelper.daysBetweenSigned(Calendar.getInstance(), periodEnd) + 1;
            } else {
                // day is the distance to the next cycle start. More than ovular days away is
                // PHASE_FAT_BURN, e.g. ovular 21 and day 25 give days 4. From ovular down to
                // ovulationOffset - windowMargin is PHASE_OVULATION, and anything nearer is
                // PHASE_SKIN with days equal to day.
                int ovular = getCycleOffset();//排卵期距离下次经期天数
                Calendar nextPeroid = CalendarHelper.getNextCycleDate(periodStart, periodDays);//下次经期
                int day = CalendarHelper.daysBetweenSigned(Calendar.getInstance(), nextPeroid);
                if (day > ovular) {//经后燃脂期
                    phase = PHASE_FAT_BURN;
                    days = day - ovular;
                } else if (day <= ovular && day >= CalendarHelper.ovulationOffset - CalendarHelper.windowMargin) {//排卵丰胸期
                    phase = PHASE_OVULATION;
                    days = day - (CalendarHelper.ovulationOffset - CalendarHelper.windowMargin) + 1;
                } else {//肌肤失衡期
                    phase = PHASE_SKIN;
                    days = day;
                }
            }
        }
        res[0] = phase;
        res[1] = days;
        return res;
    }

    /**
     * 获取周期排卵日之前的偏移天数
     */
    public static final int getCycleOffset() {
        // E.g. a manual offset of 14 with windowDays 10 gives 21 days before the next cycle start.
        return ManualOvulationController.getInstance().getManualOvulationOffset() + CalendarHelper.windowDays - 3;
    }

    /**
     * 获取当前阶段和下一阶段及其对应天数
     */
    @WorkerThread
    public static int[][] getPhaseRanges(Context context) {
        // Result is {{today's phase, day in it}, {tomorrow's phase, day in it}}; with no period
        // list it stays {{PHASE_CALM, 0}, {0, 0}}.
        int periodDays = CalendarController2.getInstance().getCurrentPeriodManager().getCycleLength();
        // Holds the same cycle length as periodDays and serves as the threshold in the fat-burn
        // branch.
        int periodDaysRange = CalendarController2.getInstance().getCurrentPeriodManager().getCycleLength();
        int[][] res = new int[2][2];
        res[0][0] = PHASE_CALM;
        List<PeriodModel> periodModelList = null;
        if (CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList() != null && CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList().size() > 0) {
            periodModelList = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList();
            PeriodModel item = periodModelList.get(0);
            Calendar periodStart = item.getStartCalendar();//月经开始时间
            Calendar periodEnd = item.getEndCalendar();//月经结束时间
            Calendar expectCalendar = CalendarController2.getInstance().getCurrentPregnancyManager().getEarliestEndDate();
            if (expectCalendar != null && CalendarHelper.daysBetweenSigned(periodEnd, expectCalendar) > 0) {
                periodEnd = (Calendar) expectCalendar.clone();
                periodStart = (Calendar) periodEnd.clone();
                periodStart.add(Calendar.DAY_OF_YEAR, -CalendarController2.getInstance().getCurrentPeriodManager().getMensDays() + 1);
            }
            // Past the manager's max duration since start, a fallback pair replaces the normal
            // calculation.
            if (CalendarHelper.daysBetweenSigned(periodStart, Calendar.getInstance()) >= CalendarController2.getInstance().getCurrentPeriodManager().getMaxDuration()) {
                return buildFallbackRanges(periodStart, CalendarController2.getInstance().getCurrentPeriodManager().getMaxDuration());
            }
            int endDate = CalendarHelper.daysBetweenSigned(Calendar.getInstance(), periodEnd);
            if (endDate >= 0) {//处于经期阶段

                res[0][0] = PHASE_CALM;
                // Counts from the start, so the first period day is 1.
                res[0][1] = CalendarHelper.daysBetweenSigned(periodStart, Calendar.getInstance()) + 1;
                Logger2.info(TAG, "值为：" + res[0][1] + "-->start:" + periodStart.getTime().toLocaleString());
                // On the last period day tomorrow begins PHASE_FAT_BURN at day 1; otherwise
                // tomorrow is the next period day.
                if (endDate == 0) {
                    res[1][0] = PHASE_FAT_BURN;
                    res[1][1] = 1;
                } else {
                    res[1][0] = PHASE_CALM;
                    res[1][1] = res[0][1] + 1;
                }
            } else {
                int ovular = getCycleOffset();//排卵期距离下次经期天数
                Calendar nextPeroid = CalendarHelper.getNextCycleDate(periodStart, periodDays);//下次经期
                int day = CalendarHelper.daysBetweenSigned(Calendar.getInstance(), nextPeroid);
                if (day > ovular) {//经后燃脂期
                    res[0][0] = PHASE_FAT_BURN;
                    // The count is days since the manager's first period end. If that exceeds the
                    // cycle length, the count is derived from the days left instead, e.g. cycle
                    // 28, mensDays 5 and day 22 give 28 - 5 - 22 + 1 = 2.
                    Calendar menses_date = CalendarController2.getInstance().getCurrentPeriodManager().getFirstEnd();
                    if (CalendarHelper.daysBetweenSigned(menses_date, Calendar.getInstance()) > periodDaysRange) {
                        res[0][1] = periodDaysRange - CalendarController2.getInstance().getCurrentPeriodManager().getMensDays() - day + 1;
                    } else {
                        res[0][1] = CalendarHelper.daysBetweenSigned(menses_date, Calendar.getInstance());
                    }
                    if (day == ovular) {
                        res[1][0] = PHASE_OVULATION;
                        res[1][1] = 1;
                    } else {
                        res[1][0] = PHASE_FAT_BURN;
                        res[1][1] = res[0][1] + 1;
                    }

                } else if (day <= ovular && day >= ovular - 6) {//排卵丰胸期
                    res[0][0] = PHASE_OVULATION;
                    res[0][1] = ovular - day + 1;
                    if (day == ovular - 7) {
                        res[1][0] = PHASE_SKIN;
                        res[1][1] = 1;
                    } else {
                        res[1][0] = PHASE_OVULATION;
                        res[1][1] = res[0][1] + 1;
                    }
                } else {//肌肤失衡期
                    res[0][0] = PHASE_SKIN;
                    // E.g. ovular 21 and day 10 give 21 - 6 - 10 = 5.
                    res[0][1] = ovular - 6 - day;
                    // With one day left to the next start, tomorrow is day 1 of PHASE_CALM.
                    if (day == 1) {
                        res[1][0] = PHASE_CALM;
                        res[1][1] = 1;
                    } else {
                        res[1][0] = PHASE_SKIN;
                        res[1][1] = res[0][1] + 1;
                    }
                }
            }
        }
        return res;
    }

    /**
     * Moves the passed calendar forward by days in place, so the caller's Calendar object changes.
     * The skin count is the days from that moved date to today plus 10, capped at 32, e.g. 5 days
     * gives 15 and 30 days gives 32. Tomorrow is day 1 of PHASE_CALM.
     */
    private static int[][] buildFallbackRanges(Calendar pastCalendar, int days) {
        int[][] res = new int[2][2];
        pastCalendar.add(Calendar.DAY_OF_YEAR, days);
        int offset = CalendarHelper.daysBetweenSigned(pastCalendar, Calendar.getInstance());
        res[0][0] = PHASE_SKIN;
        res[0][1] = offset+10;
        res[0][1] = res[0][1] >= 33?32:res[0][1];
        res[1][0] = PHASE_CALM;
        res[1][1] = 1;
        return res;

    }

    /**
     * Delegates to getPhaseName.
     */
    public static String getStageName(Context context) {
        return getPhaseName(context);
    }

    /**
     * Delegates to getPhaseDateRange.
     */
    @WorkerThread
    public static String getStageTime(Context context) {
        return getPhaseDateRange(context);
    }

    /**
     * 当前阶段的起止日期
     */
    @WorkerThread
    public static String getPhaseDateRange(Context context) {
        // The phase comes from computePhase, but the dates come from the manager's first period
        // without the pregnancy adjustment; the two ends are joined by a hyphen using
        // CalendarUtil.DATE_FORMAT.
        int periodDays = CalendarController2.getInstance().getCurrentPeriodManager().getCycleLength();
        // The raw manual offset, not getCycleOffset, sets the boundaries below.
        int ovularPhase = ManualOvulationController.getInstance().getManualOvulationOffset();
        PeriodModel pm = CalendarController2.getInstance().getCurrentPeriodManager().getFirstPeriod();
        if (pm == null) {
            pm = new PeriodModel();
        }
        Calendar periodDate = pm.getStartCalendar();
        Calendar periodEndDate = pm.getEndCalendar();//结束时间
        int[] phaseInfo = computePhase(context);
        int phase = phaseInfo[0];
        String strDate = null;
        if (phase == PHASE_CALM) {
            strDate = CalendarUtil.DATE_FORMAT.format(periodDate.getTime()) + "-" + CalendarUtil.DATE_FORMAT.format(periodEndDate.getTime()) ;
        } else if (phase == PHASE_FAT_BURN) {
            // Runs from the day after the period end to start + cycle - (offset + 3), which is day
            // 11 after start for cycle 28 and offset 14.
            Calendar phaseStart = (Calendar) periodEndDate.clone();
            phaseStart.add(Calendar.DAY_OF_YEAR, 1);
            Calendar phaseEnd = (Calendar) periodDate.clone();
            phaseEnd.add(Calendar.DAY_OF_YEAR, periodDays - (ovularPhase + 3));
            strDate = CalendarUtil.DATE_FORMAT.format(phaseStart.getTime()) + "-" + CalendarUtil.DATE_FORMAT.format(phaseEnd.getTime());
        } else if (phase == PHASE_OVULATION) {
            // Spans start + cycle - (offset + 2) to start + cycle - offset + 4, i.e. days 12 to 18
            // for cycle 28 and offset 14.
            Calendar phaseStart = (Calendar) periodDate.clone();
            phaseStart.add(Calendar.DAY_OF_YEAR, periodDays - (ovularPhase + 2));
            Calendar phaseEnd = (Calendar) periodDate.clone();
            phaseEnd.add(Calendar.DAY_OF_YEAR, periodDays - ovularPhase + 4);
            strDate = CalendarUtil.DATE_FORMAT.format(phaseStart.getTime()) + "-" + CalendarUtil.DATE_FORMAT.format(phaseEnd.getTime());

        } else if (phase == PHASE_SKIN) {
            // Starts at start + cycle - offset + 5, day 19 in the same example.
            Calendar phaseStart = (Calendar) periodDate.clone();
            phaseStart.add(Calendar.DAY_OF_YEAR, periodDays);
            phaseStart.add(Calendar.DAY_OF_YEAR, -ovularPhase);
            phaseStart.add(Calendar.DAY_OF_YEAR, 5);


            Calendar phaseEnd = (Calendar) periodDate.clone();
            phaseEnd.add(Calendar.DAY_OF_YEAR, periodDays);
            // Ends the day before the next cycle start while that day is still ahead, and
            // otherwise ends today.
            if (CalendarHelper.daysBetweenSigned(Calendar.getInstance(), phaseEnd) > 0) {
                phaseEnd.add(Calendar.DAY_OF_YEAR, -1);
            } else {
                phaseEnd = Calendar.getInstance();
            }
            strDate = CalendarUtil.DATE_FORMAT.format(phaseStart.getTime()) + "-" + CalendarUtil.DATE_FORMAT.format(phaseEnd.getTime());
        }
        return strDate;
    }
}
