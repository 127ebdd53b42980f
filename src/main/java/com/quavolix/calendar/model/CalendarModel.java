/*
 * Holds the state of one calendar cell: its date, day number, period status, pregnancy marker and
 * stage, daily record and postpartum flags. Callers fill the public fields. calculateDrawNaizui
 * then derives the pacifier flag from the baby list, and the no-argument isInRealPeriod checks
 * status 2 against the end date taken from CalendarController2's current period manager. The other
 * queries are plain comparisons against fixed codes.
 */
package com.quavolix.calendar.model;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.db.trace.RecordModelTraceData;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.ListUtil;
import com.quavolix.calendar.util.date.DateHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLang;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import org.joda.time.PeriodType;

/**
 * @Title: CalendarModel
 * @Package com.quavolix.calendar.model
 * @Description: 日历Model类
 */
public class CalendarModel implements Serializable {/*用来存放日历的一天的数据*/
    private static final long serialVersionUID = 1L;

    public Calendar calendar;
    public int day;
    public int status;
    public int mPeriodIndex;
    public int childStatus;
    private boolean drawNaizui = false;//是否画奶嘴 是否产后期
    public static final int PREGNANCY_START = 0;// 0 表示开始
    public static final int PREGNANCY_END = 1;// 1 表示结束
    public static final int PREGNANCY_YUCHANQI = 2;// 2 表示预产期
    public int mRow = -1;
    /**
     * -1 marks a day with no pregnancy marker; 0, 1 and 2 are the PREGNANCY_ constants, so
     * isPregnancy tests for zero or above.
     */
    public int pregnancy = -1;

    public CalendarRecordModel record = new RecordModelTraceData(true);//日历上的每日标记
    /**
     * The default 104 matches none of the early, middle or late checks, which test 101, 102 and
     * 103.
     */
    public int pregnancyStatus = 104;//妊娠结果（孕早期，孕中期...）
    /**
     * Read by isAfterPregnancy and set by callers; it is separate from drawNaizui, which
     * calculateDrawNaizui computes.
     */
    public boolean isDrawForHuifuqi;// 产后期
    private String saveText = "";

    public CalendarModel() {
        // 把pregnancy设置默认值
        pregnancy = -1;
    }

    /**
     * 根据宝宝生日计算当天是否处于产后期（是否绘制奶嘴）
     *
     * @param calendar   日历的一天
     * @param babyModels 宝宝列表
     * @return 是否绘制奶嘴
     */
    public boolean calculateDrawNaizui(CalendarModel calendar, List<BabyModel> babyModels) {
        boolean result = false;
        // The day comes from the argument but the flag is stored on this object. A null day, a
        // null date or an empty baby list leaves the result false and clears the flag.
        if (calendar != null && calendar.calendar != null && !ListUtil.getInstance().isEmpty(babyModels)) {// 判断产后期
            for (int i = 0; i < babyModels.size(); i++) {
                BabyModel babyModel = babyModels.get(i);
                // A baby counts only when DateHelper puts the day inside the postpartum span after
                // its birthday and its gestation id is above zero; the first match ends the loop.
                if (babyModel != null && DateHelper.getInstance().isInPostpartumPeriod(babyModel.getBirthday(), calendar.calendar.getTimeInMillis()) && babyModel.getGestation_id() > 0) {
                    result = true;
                    break;
                }
            }
        }

        setDrawNaizui(result);
        return result;
    }

    /**
     * 始终不绘制奶嘴
     *
     * @return 始终为false
     */
    public boolean calculateDrawNaizuiByPregnancy(CalendarModel calendar, List<PregnancyModel> pregnancyModels) {
        // Ignores both arguments and clears the flag, so this path never marks a pacifier.
        setDrawNaizui(false);
        return false;
    }

    /**
     * 判断当前日期是否在真实的经期中
     *
     * @param date 日期
     * @return 当前日期是否在真实的经期中
     */
    public boolean isInRealPeriod(Calendar date) {
        if (date == null) {
            return false;
        }
        // This cell's date is passed as the current day and the given date as the end, so the
        // result is true only for a status-2 day the helper does not find past that end.
        boolean isAfter = isAfterLatestPeriodEnd(calendar, date);
        boolean isPeriod = this.status == 2 && !isAfter;
        return isPeriod;
    }

    /**
     * currentDate 是否在 latestPeriodEnd 之后至少一天
     *
     * @param currentDate
     * @param latestPeriodEnd 截止日期
     * @return
     */
    private boolean isAfterLatestPeriodEnd(Calendar currentDate, Calendar latestPeriodEnd) {
        boolean isAfter = false;
        // Counts whole days from the end date to the current date with a days-only period type;
        // any positive count means the current date lies past the end.
        int days = DateUtil.periodBetween(latestPeriodEnd, currentDate, PeriodType.days()).getDays();
        if (days > 0) {
            isAfter = true;
        }
        return isAfter;
    }

    @Override
    public String toString() {
        // Expects calendar to be set, since its time is appended after the localized separators.
        return day + DynamicLang.getString(R.string.calendar_CalendarModel_string_1) + status + DynamicLang.getString(R.string.calendar_CalendarModel_string_2) + calendar.getTime().toLocaleString();
    }

    public boolean isPeriod() {
        return this.status == 2;
    }

    public boolean isPregnancy() {
        return pregnancy >= 0;
    }

    public boolean isPregnancyStart() {
        return pregnancy == PREGNANCY_START;
    }

    public boolean isPregnancyEnd() {
        return pregnancy == PREGNANCY_END;
    }

    public boolean isPregnancyYuchan() {
        return pregnancy == PREGNANCY_YUCHANQI;
    }

    public boolean hasRecord() {
        return record != null && record.hasRecord();
    }

    public DateModel getCustomDate() {
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to give the 1-based month DateModel uses.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new DateModel(year, month, day);
    }

    /**
     * Truncates the instant to midnight in the default time zone, so 15:42:10.500 becomes
     * 00:00:00.000 of the same day; no field of this object is read or changed.
     */
    public long deleteTime(long timeMillis) {
        Calendar timeCalendar = Calendar.getInstance();

        timeCalendar.setTimeInMillis(timeMillis);
        timeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        timeCalendar.set(Calendar.MINUTE, 0);
        timeCalendar.set(Calendar.SECOND, 0);
        timeCalendar.set(Calendar.MILLISECOND, 0);
        return timeCalendar.getTimeInMillis();
    }

    public String getSaveText() {
        return saveText;
    }

    public void setSaveText(String saveText) {
        this.saveText = saveText;
    }

    /**
     * 是否处于产后期
     *
     * @return
     */
    public boolean isAfterPregnancy() {
        return isDrawForHuifuqi;
    }

    /**
     * 是否处于孕早期
     */
    public boolean isPregnancyEearly() {
        return pregnancyStatus == 101;
    }

    /**
     * 是否处于孕中期
     */
    public boolean isPregnancyMiddle() {
        return pregnancyStatus == 102;
    }

    /**
     * 是否处于孕晚期
     */
    public boolean isPregnancyLater() {
        return pregnancyStatus == 103;
    }

    public boolean isDrawNaizui() {
        return drawNaizui;
    }

    public void setDrawNaizui(boolean drawNaizui) {
        this.drawNaizui = drawNaizui;
    }

    /**
     * 以最近一次经期的截止日期判断是否在真实的经期中
     */
    public boolean isInRealPeriod() {
        // Takes the cut-off from the current period manager of CalendarController2.
        return isInRealPeriod(com.quavolix.calendar.controller.CalendarController2.getInstance().getCurrentPeriodManager().getFirstEnd());
    }
}
