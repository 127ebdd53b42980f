/*
 * Extends the cycle model with an isPregnancyNext flag and a check of whether a day lies inside
 * the pl start to pl end span. Its two copy constructors turn an existing model into this type by
 * copying each field through the setters.
 */
package com.quavolix.calendar.model;

import com.quavolix.calendar.util.DateUtil;

import java.util.Calendar;

public class PeriodCycleOutsidePregnancyModel extends PeriodCycleModel {
    private boolean isPregnancyNext;

    /**
     * 当前日期是否在易孕期内
     *
     * @param calendar
     * @return false:不在易孕期;true:在易孕期
     */
    public boolean isInEasyPregnancy(Calendar calendar) {
        // A missing bound on either side makes the answer false, whatever date is passed.
        Calendar mCalPlStart = getPlStartCalendar();
        Calendar mCalPlEnd = getPlEndCalendar();
        if (mCalPlStart != null && mCalPlEnd != null) {
            // Any date for which neither DateUtil test below holds, in the argument order shown,
            // counts as inside the span.
            if (DateUtil.isAfter(calendar, mCalPlStart))
                return false;
            if (DateUtil.isBefore(calendar, mCalPlEnd))
                return false;

            return true;
        }
        return false;
    }

    public boolean isPregnancyNext() {
        return isPregnancyNext;
    }

    public void setPregnancyNext(boolean isPregnancyNext) {
        this.isPregnancyNext = isPregnancyNext;
    }

    public PeriodCycleOutsidePregnancyModel() {
    }

    /**
     * Copies all inherited fields; the Calendar objects are shared with pcm, not cloned. A null
     * pcm leaves null dates and false flags.
     */
    public PeriodCycleOutsidePregnancyModel(PeriodCycleModel pcm) {
        if (pcm != null) {
            setStartCalendar(pcm.getStartCalendar());
            setEndCalendar(pcm.getEndCalendar());
            setLastDayCalendar(pcm.getLastDayCalendar());
            setPlStartCalendar(pcm.getPlStartCalendar());
            setPlCalendar(pcm.getPlCalendar());
            setPlEndCalendar(pcm.getPlEndCalendar());
            setNowCycle(pcm.isNowCycle());
            setHandOvulation(pcm.isHandOvulation());
            setServiceOvulation(pcm.isServiceOvulation());
            setVirtualInEnd(pcm.isVirtualInEnd());
            setVirtualPeriod(pcm.isVirtualPeriod());
        }
    }

    /**
     * Java picks this overload when the argument is already this subtype, so isPregnancyNext is
     * carried over as well; the other constructor leaves it false.
     */
    public PeriodCycleOutsidePregnancyModel(
            PeriodCycleOutsidePregnancyModel pcm) {
        if (pcm != null) {
            setStartCalendar(pcm.getStartCalendar());
            setEndCalendar(pcm.getEndCalendar());
            setLastDayCalendar(pcm.getLastDayCalendar());
            setPlStartCalendar(pcm.getPlStartCalendar());
            setPlCalendar(pcm.getPlCalendar());
            setPlEndCalendar(pcm.getPlEndCalendar());
            setNowCycle(pcm.isNowCycle());
            setHandOvulation(pcm.isHandOvulation());
            setServiceOvulation(pcm.isServiceOvulation());
            setVirtualInEnd(pcm.isVirtualInEnd());
            setVirtualPeriod(pcm.isVirtualPeriod());
            this.isPregnancyNext = pcm.isPregnancyNext;
        }
    }
}
