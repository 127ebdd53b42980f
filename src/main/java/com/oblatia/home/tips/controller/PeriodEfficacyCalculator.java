/*
 * Works out which phase a chosen day falls in, the day number within that phase and the phase's
 * date range, and fills a PeriodEfficacyPhaseModel with them. getPhaseModel takes one of two
 * paths. When the day's distance to getFirstEnd() is not negative, it gets concrete start, end and
 * next-start dates from getPeriodRange and passes them through resolveEfficacy to
 * fillPhaseDetails. Otherwise computePhase projects cycles of the configured length from an anchor
 * day and ends in fillJqPhaseRange or fillPhase. Period data is read fresh from
 * CalendarController2's current PeriodManager on each call.
 */
package com.oblatia.home.tips.controller;

import androidx.annotation.WorkerThread;

import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.home.tips.model.PeriodEfficacyPhase;
import com.oblatia.home.tips.model.PeriodEfficacyPhaseModel;
import com.oblatia.sdk.core.Logger2;

import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PeriodEfficacyCalculator {


    /**
     * Projects the chosen day into repeating cycles counted from an anchor day. basePeriodDay is
     * the cycle index and calculateDuringDays is the offset into that cycle. The anchor is derived
     * from a recorded ovulation time when one exists, and from the period start otherwise.
     */
    private void computePhase(PeriodEfficacyPhaseModel mCalendarPhaseModel, List<PeriodModel> periodModelList, int duration, int periodDay, Calendar calendar, Calendar startCalendar, Calendar endCalendar) {
        Calendar calInput = (Calendar) startCalendar.clone();
        Calendar calEnd = (Calendar) endCalendar.clone();
        // Whole days from the period start to now. This decides whether to re-anchor when there is
        // no record, and whether the first-cycle case below goes to fillPhase.
        final int days = CalendarHelper.daysBetween(calInput, Calendar.getInstance());
        Calendar currentDay = Calendar.getInstance();
        boolean isRecord = false;// 基于记录，用于计算排卵日和经期范围

        // A positive value means a recorded time was found for this period's end. Zero or less
        // takes the no-record branch.
        long useRecordTime = ManualOvulationController.getInstance().findRecordTimeByMillis(endCalendar.getTimeInMillis());
        int ovulationDays = CalendarHelper.ovulationOffset;
        int calculateDuringDays = 0;
        int basePeriodDay = 0;

        if(useRecordTime>0) {
            Calendar recordEndCal = Calendar.getInstance();
            recordEndCal.setTimeInMillis(useRecordTime);
            int recordEnd = CalendarHelper.daysBetween(recordEndCal, currentDay);
            // isRecord is true only when more than ovulationOffset days have passed since the
            // record. That means the next period derived from it is already behind today.
            isRecord = recordEnd > CalendarHelper.ovulationOffset;
            if(calInput == null){
                calInput = Calendar.getInstance();// 当天
            }
            calInput.setTimeInMillis(recordEndCal.getTimeInMillis());

            // The anchor becomes record + ovulationOffset - duration, the start of the cycle whose
            // next period follows the record by ovulationOffset days. For example, with an offset
            // of 14 and a duration of 28, the anchor is the record minus 14 days.
            calInput.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset -  duration);

            int toCurrentDays = CalendarHelper.daysBetween(calInput,calendar);
            if(recordEnd <= CalendarHelper.ovulationOffset) {

                // For example, with 33 days from the anchor and a duration of 28, this gives cycle
                // 1, offset 5.
                calculateDuringDays = toCurrentDays % duration;
                basePeriodDay = toCurrentDays / duration;

            }else {

                int lastRecordToToday = CalendarHelper.daysBetween(calInput, currentDay);
                // For a day before today, the whole span from the anchor to today is treated as
                // one stretched cycle. duration is overwritten, so fillPhase later uses that span,
                // and ovulationDays becomes the days from the record to today.
                if (toCurrentDays < lastRecordToToday) {
                    ovulationDays = DateUtil.daysBetween(recordEndCal, currentDay);
                    calculateDuringDays = toCurrentDays % lastRecordToToday;
                    duration = lastRecordToToday;
                    basePeriodDay = 0;
                } else {
                    // Days after today are split into fresh cycles numbered from 1. For example,
                    // with 40 days from the anchor to today, a target 50 days out and a duration
                    // of 28: 10 days after today gives cycle 1, offset 10.
                    int afterTodayDays = toCurrentDays - lastRecordToToday;
                    basePeriodDay = afterTodayDays / duration + 1;
                    calculateDuringDays = afterTodayDays % duration;
                }
            }
        }else {
            // With no record and a period start more than one cycle ago, counting restarts from
            // today minus one cycle.
            if (days > duration) {
                calInput = Calendar.getInstance();// 当天
                calInput.add(Calendar.DAY_OF_YEAR, -duration);
            }
            int toCurrentDays = CalendarHelper.daysBetween(calInput,calendar);
            calculateDuringDays = toCurrentDays % duration;
            basePeriodDay = toCurrentDays / duration;
        }

        // An offset in [0, periodDay) marks a projected period day. The offset is negative when
        // the chosen day lies before the anchor, and that case goes to fillPhase.
        if(calculateDuringDays >= 0 && calculateDuringDays < periodDay ) {// 在经期范围内
            // The real period dates are kept via fillPhase only in the first cycle, when the list
            // is empty or its first entry has an end, and when the period started more than
            // periodDay days ago or the chosen day is not the anchor day. Every other case gets a
            // projected period range.
            if(basePeriodDay <= 0 && (periodModelList.size()<=0 || periodModelList.get(0).getEndCalendar()!= null)
                    && (days > periodDay ||  !CalendarHelper.isSameDay(calendar, calInput))){
                fillPhase(mCalendarPhaseModel, basePeriodDay, duration, ovulationDays, startCalendar, calEnd, calInput, calendar, isRecord);
            }else {
                fillJqPhaseRange(mCalendarPhaseModel, periodDay, basePeriodDay, calculateDuringDays, calendar,useRecordTime);
            }
        }else{
            fillPhase(mCalendarPhaseModel, basePeriodDay, duration, ovulationDays, startCalendar, calEnd, calInput, calendar,isRecord);
        }
    }

    /**
     * Leaves the model untouched when nextPeriodTime is null. Otherwise ovulationDays is
     * ovulationOffset, or the days from the recorded time to the next period start when a record
     * exists.
     */
    private void resolveEfficacy(List<PeriodModel> periodModelList,Calendar calendar, PeriodEfficacyPhaseModel mCalendarPhaseModel, long useRecordTime,Calendar startCalendar, Calendar endCalendar, Calendar nextPeriodTime) {
        if(nextPeriodTime!= null) {

            Calendar recordEndCal = Calendar.getInstance();
            int ovulationDays = CalendarHelper.ovulationOffset;
            if(useRecordTime>0) {
                recordEndCal.setTimeInMillis(useRecordTime);
                ovulationDays = DateUtil.daysBetween(recordEndCal, nextPeriodTime);

            }
            fillPhaseDetails(calendar, mCalendarPhaseModel, startCalendar, endCalendar, nextPeriodTime, ovulationDays);

        }
    }

    /**
     * Classifies the day by how many days remain until nextPeriodTime. The window runs from
     * yjStart to yjEnd days before it. Fewer days than yjStart gives YJLXJQ, days inside the
     * window give YYQ, and any more gives YJLSSQ.
     */
    private void fillPhaseDetails(Calendar calendar, PeriodEfficacyPhaseModel mCalendarPhaseModel, Calendar startCalendar, Calendar endCalendar, Calendar nextPeriodTime, int ovulationDays) {
        int days;
        String timeRange;
        Calendar startTime;
        Calendar endTime;
        int tomorrowToday = CalendarHelper.daysBetween(calendar,nextPeriodTime);// 距离下次经期开始的天数
        int yjStart = ovulationDays - CalendarHelper.windowMargin;
        // For example, with ovulationDays 14, a windowMargin of 5 and windowDays of 4, yjStart is
        // 9 and yjEnd is 18.
        int yjEnd = ovulationDays + CalendarHelper.windowDays ;

        if(tomorrowToday < yjStart) {
            mCalendarPhaseModel.setPhase(PeriodEfficacyPhase.YJLXJQ);
            // Counts from 1 on the first day after the window, which is yjStart - 1 days before
            // the next period.
            mCalendarPhaseModel.setDay(yjStart - tomorrowToday);

            startTime = (Calendar) nextPeriodTime.clone();
            startTime.add(Calendar.DAY_OF_YEAR, - (yjStart - 1));

            // If that start is not after the period end, it is moved to the day after the period
            // end and the day number is recounted from there.
            if(CalendarHelper.daysBetween(endCalendar,startTime) <=0){
                startTime.setTimeInMillis(endCalendar.getTimeInMillis());
                startTime.add(Calendar.DAY_OF_YEAR,1);
                days = CalendarHelper.daysBetween(startTime,calendar);
                mCalendarPhaseModel.setDay(days+1);
            }

            timeRange = DateFormatUtil.getFormatter().format("M.d", startTime);
            endTime = (Calendar) nextPeriodTime.clone();
            endTime.add(Calendar.DAY_OF_YEAR, -1);
            String endDateTime = DateFormatUtil.getFormatter().format("M.d", endTime);
            mCalendarPhaseModel.setEfficacyStartDate(startTime);
            mCalendarPhaseModel.setEfficacyEndDate(endTime);
            // A range whose two ends format the same is shown as one date.
            if (!timeRange.equals(endDateTime)) {
                timeRange = timeRange + "～" + endDateTime;
            }
            mCalendarPhaseModel.setEfficacyDate(timeRange);
        }else if(tomorrowToday >= yjStart && tomorrowToday <= yjEnd) {
            mCalendarPhaseModel.setPhase(PeriodEfficacyPhase.YYQ);
            // Counts from 1 on the first window day, which is yjEnd days before the next period.
            mCalendarPhaseModel.setDay(yjEnd - tomorrowToday + 1);

            startTime = (Calendar) nextPeriodTime.clone();
            startTime.add(Calendar.DAY_OF_YEAR, - yjEnd);

            if(CalendarHelper.daysBetween(endCalendar,startTime) <=0){
                startTime.setTimeInMillis(endCalendar.getTimeInMillis());
                startTime.add(Calendar.DAY_OF_YEAR,1);
                days = CalendarHelper.daysBetween(startTime,calendar);
                mCalendarPhaseModel.setDay(days+1);
            }

            timeRange = DateFormatUtil.getFormatter().format("M.d", startTime);

            endTime = (Calendar) nextPeriodTime.clone();
            // The window ends yjStart days before the next period. If that is not before the next
            // period, it is clamped to the day before it.
            endTime.add(Calendar.DAY_OF_YEAR, -yjStart);
            if(CalendarHelper.daysBetween(endTime,nextPeriodTime) <=0){
                endTime.setTimeInMillis(nextPeriodTime.getTimeInMillis());
                endTime.add(Calendar.DAY_OF_YEAR,-1);
            }

            String endDateTime = DateFormatUtil.getFormatter().format("M.d", endTime);
            mCalendarPhaseModel.setEfficacyStartDate(startTime);
            mCalendarPhaseModel.setEfficacyEndDate(endTime);

            if (!timeRange.equals(endDateTime)) {
                timeRange = timeRange + "～" + endDateTime;
            }
            mCalendarPhaseModel.setEfficacyDate(timeRange);
        } else {
            mCalendarPhaseModel.setPhase(PeriodEfficacyPhase.YJLSSQ);
            // This phase runs from the day after the period end to the day before the window, next
            // - yjEnd - 1. Its day number counts from that start.
            startTime = (Calendar) endCalendar.clone();
            startTime.add(Calendar.DAY_OF_YEAR,1);
            days = CalendarHelper.daysBetween(startTime,calendar);
            mCalendarPhaseModel.setDay(days+1);

            timeRange = DateFormatUtil.getFormatter().format("M.d", startTime);

            endTime = (Calendar) nextPeriodTime.clone();
            endTime.add(Calendar.DAY_OF_YEAR,-yjEnd - 1);
            String endDateTime = DateFormatUtil.getFormatter().format("M.d",endTime);
            mCalendarPhaseModel.setEfficacyStartDate(startTime);
            mCalendarPhaseModel.setEfficacyEndDate(endTime);
            if (!timeRange.equals(endDateTime)) {
                timeRange = timeRange + "～" + endDateTime;
            }
            mCalendarPhaseModel.setEfficacyDate(timeRange);
        }
    }

    /**
     * The holder class is loaded, and the instance created, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static PeriodEfficacyCalculator INSTANCE = new PeriodEfficacyCalculator();
    }

    private PeriodEfficacyCalculator() {
    }

    public static PeriodEfficacyCalculator getInstance() {
        return PeriodEfficacyCalculator.InstanceHolder.INSTANCE;
    }

    /**
     * Returns the later period's start. Without one, it falls back to the default ovulation
     * calendar, then to now, so the result is never null when next is null.
     */
    private Calendar getStartOrToday( PeriodModel next) {

        if(next!=null) {
            return next.getStartCalendar();
        }else{
            Calendar startCal = ManualOvulationController.getInstance().getDefaultOvulationCalendar();
            if (startCal == null) {
                startCal = Calendar.getInstance();
            }
            return startCal;
        }
    }

    /**
     * Decides whether the chosen day lies in the period of its projected cycle. If it does, the
     * phase is JQ; otherwise fillPhaseDetails works against the next period start. periodCycleDay
     * receives the ovulation distance.
     */
    private void fillPhase(PeriodEfficacyPhaseModel mCalendarPhaseModel, int basePeriodDay, int duration, int periodCycleDay, Calendar startCalendar, Calendar endCalendar, Calendar calInput, Calendar calendar, boolean isRecord) {
        Calendar nextPeriodTime ;
        // In the recorded past-today case, cycles are counted from today, matching computePhase.
        // For example, cycle 2 with a duration of 28 places the next period 56 days from now.
        if(isRecord && basePeriodDay >0){
             nextPeriodTime = Calendar.getInstance();
            nextPeriodTime.add(Calendar.DAY_OF_YEAR, (basePeriodDay) * duration);
        }else {
            nextPeriodTime = (Calendar) calInput.clone();
            nextPeriodTime.add(Calendar.DAY_OF_YEAR, ((basePeriodDay + 1) * duration));
        }

        Calendar calBegin, calEnd;
        // For later cycles, the period is rebuilt as periodLength days starting one duration
        // before the next period. Cycle 0 keeps the real start and end passed in.
        if (basePeriodDay > 0) {
                calBegin = (Calendar) nextPeriodTime.clone();
                calBegin.add(Calendar.DAY_OF_YEAR, -duration);

            calEnd = (Calendar) calBegin.clone();
            calEnd.add(Calendar.DAY_OF_YEAR, CalendarController2.getInstance().getCurrentPeriodManager().getPeriodLength() - 1);

        } else {
            calBegin = (Calendar) startCalendar.clone();
            calEnd = (Calendar) endCalendar.clone();
        }


        boolean isInRange = isInRange(calBegin, calEnd, calendar);
        if(isInRange){// 姨妈期
            mCalendarPhaseModel.setPhase(PeriodEfficacyPhase.JQ);

            // Day number is 1 on calBegin itself.
            int period = CalendarHelper.daysBetween(calBegin, calendar);
            mCalendarPhaseModel.setDay(period + 1);
            String timeRange1 = DateFormatUtil.getFormatter().format("M.d", calBegin);
            String timeRange2 = DateFormatUtil.getFormatter().format("M.d", calEnd);
            mCalendarPhaseModel.setEfficacyStartDate(calBegin);
            mCalendarPhaseModel.setEfficacyEndDate(calEnd);
            mCalendarPhaseModel.setEfficacyDate(timeRange1 + "～" + timeRange2);

        }else {// 不在经期范围内

            fillPhaseDetails(calendar, mCalendarPhaseModel, calBegin, calEnd, nextPeriodTime, periodCycleDay);
        }
    }

    /**
     * Builds a JQ range around the chosen day from its offset into the period. For example, at
     * offset 2 with periodDay 5, the day number is 3, and the range starts 2 days earlier and ends
     * 4 days after that start.
     */
    private void fillJqPhaseRange(PeriodEfficacyPhaseModel mCalendarPhaseModel,int  periodDay, int basePeriodDay, int calculateDuringDays, Calendar calendar, long useRecordTime) {
        Calendar endTime;
        Calendar startTime;
        String timeRange;
        mCalendarPhaseModel.setPhase(PeriodEfficacyPhase.JQ);
        mCalendarPhaseModel.setDay(calculateDuringDays + 1);
        startTime = (Calendar) calendar.clone();
        startTime.add(Calendar.DAY_OF_YEAR, -calculateDuringDays);

        timeRange = DateFormatUtil.getFormatter().format("M.d", startTime);
        endTime = (Calendar) startTime.clone();
        endTime.add(Calendar.DAY_OF_YEAR, periodDay - 1);
        String endDateTime = DateFormatUtil.getFormatter().format("M.d", endTime);
        mCalendarPhaseModel.setEfficacyStartDate(startTime);
        mCalendarPhaseModel.setEfficacyEndDate(endTime);
        mCalendarPhaseModel.setEfficacyDate(timeRange + "~" + endDateTime);
    }

    private boolean isInRange(Calendar beginCal, Calendar endCal, Calendar targetCal) {
        // Any null bound or target counts as out of range instead of reaching CalendarHelper.
        if (beginCal == null || endCal == null || targetCal == null) {
            return false;
        }
        return CalendarHelper.isDayInRange(beginCal, endCal, targetCal);
    }

    /**
     * Returns the period start, the period end and the next period start for the chosen day, in
     * that order.
     */
    public Calendar[] getPeriodRange(Calendar calendar) {

        Calendar[] calendars = new Calendar[3];

        Calendar startCalendarTime;
        Calendar endCalendarTime;
        PeriodModel nextPeriod ;

        PeriodManager currentPeriodManager =  CalendarController2.getInstance().getCurrentPeriodManager();
        PeriodModel currentPeriod = null;
        List<PeriodModel> periodModels = currentPeriodManager.getPeriodList();
        // The first entry in list order whose start passes isAfterDayInclusive against the chosen
        // day is taken as the current period.
        for(PeriodModel periodModel: periodModels){
            if(periodModel.getStartCalendar() != null && com.quavolix.calendar.util.date.DateUtil.getInstance().isAfterDayInclusive(calendar,periodModel.getStartCalendar(),true) ){
                currentPeriod = periodModel;
                break;
            }
        }

        nextPeriod = currentPeriodManager.findLaterPeriod(calendar);

        if(currentPeriod != null) {
            startCalendarTime = currentPeriod.getStartCalendar();
            endCalendarTime = currentPeriod.getEndCalendar();
            calendars[0] = startCalendarTime;
            calendars[1] = endCalendarTime;
            calendars[2] = getStartOrToday( nextPeriod);

        }else {
            calendars[2] = getStartOrToday( nextPeriod);
            // Without a current period, one is assumed to end one cycle before the next start. For
            // example, with a next start on the 30th, a duration of 28 and a period length of 5,
            // the range is the 2nd to the 6th.
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(calendars[2].getTimeInMillis());
            calendar1.add(Calendar.DAY_OF_YEAR, -currentPeriodManager.getDuration());

            calendars[0] = (Calendar) calendar1.clone();
            calendar1.add(Calendar.DAY_OF_YEAR, CalendarController2.getInstance().getCurrentPeriodManager().getPeriodLength() - 1);
            calendars[1] = calendar1;
        }
        return calendars;
    }

    /**
     * 获取排卵期的model
     *
     * @return
     */
    @NotNull
    @WorkerThread
    public PeriodEfficacyPhaseModel getPhaseModel(Calendar calendar) {
        // A model is always returned. It stays as constructed when calendar is null or the period
        // list is empty.
        PeriodEfficacyPhaseModel mCalendarPhaseModel = new PeriodEfficacyPhaseModel();

        if (calendar == null) {
            return mCalendarPhaseModel;
        }
        CalendarController2 calendarController = CalendarController2.getInstance();
        List<PeriodModel> currentPeriodList = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList();
        if (currentPeriodList.size() > 0) {
            int duration = CalendarController2.getInstance().getCurrentPeriodManager().getDuration();
            int periodDay = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodLength();
            int nextPeriodCalendarDistance = CalendarHelper.daysBetween(calendar, calendarController.getCurrentPeriodManager().getFirstEnd());
            if (nextPeriodCalendarDistance >= 0) {
                Calendar[] periodRangeArray = getPeriodRange(calendar);

                Calendar startCalendar = periodRangeArray[0];
                Calendar endCalendar = periodRangeArray[1];
                Calendar tempnextPeriodTime = periodRangeArray[2];
                // Looks for a recorded time between the period start and the next start.
                // resolveEfficacy treats only a positive value as a record.
                long useRecordTime = ManualOvulationController.getInstance().findRecordTimeBetweenCalendars(startCalendar,tempnextPeriodTime);
                resolveEfficacy(currentPeriodList,calendar, mCalendarPhaseModel,useRecordTime,startCalendar, endCalendar,tempnextPeriodTime);
            } else {
                PeriodModel firstPeriod = CalendarController2.getInstance().getCurrentPeriodManager().getCurrentModel();
                // Later days project from the current model's start and end instead of the list's
                // ranges.
                computePhase(mCalendarPhaseModel, currentPeriodList,duration, periodDay, calendar, firstPeriod.getStartCalendar(), firstPeriod.getEndCalendar());
            }
        }
        Logger2.i("xxxx","选中: "+ DateFormatUtil.getFormatter().format("M.d",calendar)+"  处于： "+mCalendarPhaseModel.getPhase().name()+ "   第几天:  "+mCalendarPhaseModel.getDay()+"  时间段: "+mCalendarPhaseModel.getEfficacyDate());
        return mCalendarPhaseModel;
    }



}
