/*
 * Records four results of analysing one period (start timing, duration, flow and tongjing), each
 * as a status code from the constants below plus a number, stored through the matching setP...Data
 * method. The isExceptionFor... methods turn those values into flags, the getParamFor... methods
 * into numbers, and the getExceptionDes... methods into localized text built from
 * DynamicLangController plugin strings. Field defaults match the NO_RECORD codes, so an untouched
 * instance reports no flow, tongjing or start exception. isExceptionForPDur, however, reports true
 * because mDuration 0 is below 3. getDelayDaysAfterYuce and getPeriodStartToEnd read the current
 * PeriodManager from CalendarController2 instead of the instance fields.
 */
package com.quavolix.calendar.model;

import android.content.Context;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.io.Serializable;
import java.util.Calendar;

public class PeriodAnalysisModel implements Serializable {

    /**
     * 经量状态：无记录
     */
    public static final int P_FLOW_NO_RECORD = 0;
    /**
     * 经量状态：少
     */
    public static final int P_FLOW_LESS = 1;
    /**
     * 经量状态：正常
     */
    public static final int P_FLOW_NORMAL = 2;
    /**
     * 经量状态：多
     */
    public static final int P_FLOW_MUCH = 3;

    /**
     * 经期状态：无记录
     */
    public static final int P_DUR_NO_RECORD = 0;
    /**
     * 经期状态：正常
     */
    public static final int P_DUR_NORMAL = 1;
    /**
     * 经期状态：缩短
     */
    public static final int P_DUR_SHORTEN = 2;
    /**
     * 经期状态：延长
     */
    public static final int P_DUR_EXTENDED = 3;

    /**
     * 经期开始时间状态：孕期结束
     */
    public static final int P_START_PREGNANCY_END = 0;
    /**
     * 经期开始时间状态：无记录
     */
    public static final int P_START_NO_RECORD = -1;
    /**
     * 经期开始时间状态：正常
     */
    public static final int P_START_NORMAL = 1;

    /**
     * 经期开始时间状态：延后
     */
    public static final int P_START_DELAY = 2;

    /**
     * 经期开始时间状态：提前
     */
    public static final int P_START_AHEAD = 3;

    /**
     * 经期开始时间状态：经期开始的时候是预测日期
     */
    public static final int P_START_AT_YUCE = 4;

    /**
     * 痛经状态：无记录
     */
    public static final int P_TONGJING_NO_RECORD = 0;
    /**
     * 痛经状态：无痛
     */
    public static final int P_TONGJING_PAINLESS = 1;
    /**
     * 痛经状态：轻度
     */
    public static final int P_TONGJING_PAINLIGHT = 2;
    /**
     * 痛经状态：中度
     */
    public static final int P_TONGJING_MODERATE = 3;
    /**
     * 痛经状态：重度
     */
    public static final int P_TONGJING_SERIOUS = 4;


    /**
     * -1 equals P_START_NO_RECORD, and each 0 below equals the NO_RECORD code of its group, so the
     * defaults mean nothing was recorded.
     */
    public int pStartStatus = -1;
    public int day = 0;
    public int pDurStatus = 0;
    public int durDay = 0;
    /**
     * mDuration is the period's length in days, while durDay is the size of the change; the two
     * feed different checks below.
     */
    public int mDuration = 0;
    public int pFlowStatus = 0;
    public int flowValue = 0;
    public int pTongjingStatus = 0;
    public int tongjingValue = 0;


    /**
     * 用于记录经期开始时间的异常状态
     *
     * @param pStartStatus 允许取以下值：
     * {@link #P_START_NO_RECORD}
     * {@link #P_START_NORMAL}
     * {@link #P_START_DELAY}
     * {@link #P_START_AHEAD}
     * {@link #P_START_AT_YUCE}
     *
     * @param day  当pStartStatus的取值为 {@link #P_START_DELAY} 时，代表延后的天数；
     * 当pStartStatus的取值为 {@link #P_START_AHEAD} 时，代表提前的天数，使用时处理成负数。
     */
    public void setPStartData(int pStartStatus, int day) {
        this.pStartStatus = pStartStatus;
        this.day = day;
    }

    /**
     * 用于记录经期持续时间的异常状态
     *
     * @param pDurStatus 允许取以下值：
     * {@link #P_DUR_NO_RECORD}
     * {@link #P_DUR_NORMAL}
     * {@link #P_DUR_SHORTEN}
     * {@link #P_DUR_EXTENDED}
     *
     * @param durDay  变化的天数
     * @param mDuration  经期持续天数
     */
    public void setPDurData(int pDurStatus, int durDay, int mDuration) {
        this.pDurStatus = pDurStatus;
        this.durDay = durDay;
        this.mDuration = mDuration;
    }

    /**
     * 用于记录经期经量的异常状态
     *
     * @param pFlowStatus 允许取以下值：
     * {@link #P_FLOW_NO_RECORD}
     * {@link #P_FLOW_LESS}
     * {@link #P_FLOW_NORMAL}
     * {@link #P_FLOW_MUCH}
     *
     * @param flowValue  经量的值
     */
    public void setPFlowData(int pFlowStatus, int flowValue) {
        this.pFlowStatus = pFlowStatus;
        this.flowValue = flowValue;
    }

    /**
     * 用于记录经期痛经的异常状态
     *
     * @param pTongjingStatus 允许取以下值：
     * {@link #P_TONGJING_NO_RECORD}
     * {@link #P_TONGJING_PAINLESS}
     * {@link #P_TONGJING_PAINLIGHT}
     * {@link #P_TONGJING_MODERATE}
     * {@link #P_TONGJING_SERIOUS}
     *
     * @param tongjingValue  痛经的值
     */
    public void setPTongjingData(int pTongjingStatus, int tongjingValue) {
        this.pTongjingStatus = pTongjingStatus;
        this.tongjingValue = tongjingValue;
    }

    public int getDuration() {
        return mDuration;
    }

    public boolean isDayException() {
        // An extended duration counts as a day exception with any positive change, while other
        // statuses need more than 4 days. SHORTEN with durDay 3 gives false; with 5 it gives true.
        if (pDurStatus == P_DUR_EXTENDED) {
            return durDay > 0;
        } else {
            return durDay > 4;
        }
    }

    public int getParamForPDur() {
        // The gate is the length range in isExceptionForPDur, not the status. mDuration 9 with
        // EXTENDED and durDay 2 gives -2, while mDuration 5 gives 0 whatever the status; both
        // changing statuses return -durDay.
        if (isExceptionForPDur()) {
            if (pDurStatus == P_DUR_SHORTEN) {
                return -durDay;
            } else if (pDurStatus == P_DUR_EXTENDED) {
                return -durDay;
            }
        }
        return 0;
    }

    /**
     * Status-based check used by getExceptionDesForPTime, unlike isExceptionForPDur, which looks
     * only at mDuration.
     */
    public boolean isExceptionForPDurWithoutDay() {
        return pDurStatus == P_DUR_SHORTEN || pDurStatus == P_DUR_EXTENDED;
    }

    public boolean isExceptionForPDur() {
        // The normal range is 3 to 7 days inclusive, so the default mDuration of 0 already counts
        // as an exception.
        return mDuration < 3 || mDuration > 7;
    }

    public boolean isExceptionForTongjing() {
        // Only moderate and serious pain are exceptions; painless and light pain are not.
        return pTongjingStatus == P_TONGJING_MODERATE || pTongjingStatus == P_TONGJING_SERIOUS;
    }

    public int getParamForPTongjing() {
        return tongjingValue;
    }

    public String getExceptionDesForPTongjing(Context context) {
        // The text is the level string followed by the shared p_tongjingw_exception string. The
        // outer check means it is non-empty only for moderate or serious pain.
        if (isExceptionForTongjing()) {
            if (pTongjingStatus == P_TONGJING_SERIOUS) {
                return DynamicLangController.getPluginString(R.string.p_tongjing_serious) + DynamicLangController.getPluginString(R.string.p_tongjingw_exception);
            } else if (pTongjingStatus == P_TONGJING_MODERATE) {
                return DynamicLangController.getPluginString(R.string.p_tongjing_moderate) + DynamicLangController.getPluginString(R.string.p_tongjingw_exception);
            } else if (pTongjingStatus == P_TONGJING_PAINLIGHT) {
                return DynamicLangController.getPluginString(R.string.p_tongjing_painlight) + DynamicLangController.getPluginString(R.string.p_tongjingw_exception);
            } else if (pTongjingStatus == P_TONGJING_PAINLESS) {
                return DynamicLangController.getPluginString(R.string.p_tongjing_painless) + DynamicLangController.getPluginString(R.string.p_tongjingw_exception);
            }
        }
        return "";
    }

    public boolean isExceptionForFlow() {
        // Any status other than NORMAL or NO_RECORD counts, including codes outside the constants,
        // for which getExceptionDesForPFlow still returns an empty string.
        return !(pFlowStatus == P_FLOW_NORMAL || pFlowStatus == P_FLOW_NO_RECORD);
    }

    public int getParamForPFlow() {
        return flowValue;
    }

    public String getExceptionDesForPFlow(Context context) {
        if (isExceptionForFlow()) {
            if (pFlowStatus == P_FLOW_LESS) {
                // Here the exception string comes first and the level second, the reverse of the
                // tongjing text.
                return DynamicLangController.getPluginString(R.string.p_flow_exception) + DynamicLangController.getPluginString(R.string.p_flow_less);
            } else if (pFlowStatus == P_FLOW_MUCH) {
                return DynamicLangController.getPluginString(R.string.p_flow_exception) + DynamicLangController.getPluginString(R.string.p_flow_much);
            }
        }
        return "";
    }


    public int getParamForPStart() {
        // Changes shorter than 7 days in either direction give 0. Per the setter's Javadoc, AHEAD
        // days are negated on use: AHEAD with 8 gives -8, DELAY with 8 gives 8, and either with 6
        // gives 0.
        if (Math.abs(day) < 7) return 0;
        if (pStartStatus == P_START_DELAY) {
            return day;
        } else if (pStartStatus == P_START_AHEAD) {
            return -day;
        }
        return 0;
    }

    public boolean isExceptionForPStart() {
        if (pStartStatus == P_START_DELAY || pStartStatus == P_START_AHEAD) {
            // Uses the same 7-day threshold as getParamForPStart, so the flag and a non-zero
            // parameter go together.
            return Math.abs(day) >= 7;
        }
        return false;
    }


    public String getExceptionDesForPTime(Context context) {
        // One shared p_time_change text covers both a start shift of 7 or more days and a
        // shortened or extended duration status.
        if (isExceptionForPStart() || isExceptionForPDurWithoutDay()) {
            return DynamicLangController.getPluginString(R.string.p_time_change);
        }
        return "";
    }

    public static int getDelayDaysAfterYuce(){
        // Without recorded data there is no date to compare, so 0 is returned.
        if(!CalendarController2.getInstance().getCurrentPeriodManager().hasData()){
            return 0;
        }
        int duration = CalendarController2.getInstance().getCurrentPeriodManager().getDuration();
        // Cloned so that adding the duration below does not move the calendar the manager returns.
        Calendar lastPeriodDate = (Calendar) CalendarController2.getInstance().getCurrentPeriodManager().getNextDateForPregnancy().clone();
        lastPeriodDate.add(Calendar.DAY_OF_YEAR,duration);
        // Signed day count between that date (after adding the duration) and now, as computed by
        // CalendarHelper.daysBetweenSigned.
        return CalendarHelper.daysBetweenSigned(lastPeriodDate,Calendar.getInstance());
    }

    @Deprecated
    public String getPeriodStartToEnd(){
        String result = "";
        try {
            PeriodManager pm = CalendarController2.getInstance().getCurrentPeriodManager();
            PeriodModel periodModel = pm.getFirstModel();
            if(periodModel!=null){
                if(periodModel.getStartCalendar()!=null){
                    result += periodModel.getStartCalendarStr();
                }
                result += "-";
                // 结束日期已设置时，今天按多算一天比较
                if(periodModel.getEndCalendar()!=null){
                    Calendar now = Calendar.getInstance();
                    if(pm.isEndSet()){
                        now.add(Calendar.DAY_OF_YEAR,1);
                    }
                    // While the compared time is still before the end, the end date is left out,
                    // and the string ends in a dash.
                    if(now.before(periodModel.getEndCalendar())){

                    }else{
                        result += periodModel.getEndCalendarStr();
                    }
                }


            }
        } catch (Exception e) {
            // Any exception is printed, and whatever was built so far is returned, possibly empty.
            e.printStackTrace();
        }
        return result;
    }
}
