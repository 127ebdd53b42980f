/*
 * Extends a calendar record with the per-day display fields and markers used to show one day: day,
 * week, month and year labels, a today flag, a period index, period start and end flags, and a
 * pregnancy marker. isNoPried checks the markers and hasRecord combines that check with the
 * superclass check. As a result, a day counts as recorded when either the inherited data or any
 * marker is set.
 */
package com.quavolix.calendar.model;

public class AllRecordModel extends CalendarRecordModel{

    private static final long serialVersionUID = 1L;

	private String strDay;
    private boolean isToday;
    private String strWeek;
    private String strPeriodIndex;
    private boolean mIsPeriodStart = false;
    private boolean mIsPeriodEnd = false;
    private String strMonth;
    private int strYear;
    private String strOldDate;
    private int mDay = -1;
    /**
     * A value of -1 means no pregnancy marker; 0 marks a pregnancy start and 1 marks an end, as
     * read by the checks below.
     */
    private int pregnancy = -1;


    @Override
    public int getPregnancy() {
        return pregnancy;
    }

    @Override
    public boolean isPregnancy() {
        // Any non-negative value counts, so a value of 2 would report a pregnancy without being a
        // start or an end.
        return getPregnancy() >= 0;
    }

    public boolean isPregnancyStart() {
        return getPregnancy() == 0;
    }

    public boolean isPregnancyEnd() {
        return getPregnancy() == 1;
    }

    @Override
    public void setPregnancy(int pregnancy) {
        this.pregnancy = pregnancy;
    }

    public String getStrDay() {
        return strDay;
    }

    public void setStrDay(String strDay) {
        this.strDay = strDay;
    }

    public String getStrPeriodIndex() {
        return strPeriodIndex;
    }

    public void setStrPeriodIndex(String strPeriodIndex) {
        this.strPeriodIndex = strPeriodIndex;
    }
    public boolean ismIsPeriodStart() {
        return mIsPeriodStart;
    }
    public void setmIsPeriodStart(boolean isPeriodStart) {
        this.mIsPeriodStart = isPeriodStart;
    }
    public String getStrWeek() {
        return strWeek;
    }

    public void setStrWeek(String strWeek) {
        this.strWeek = strWeek;
    }

    public boolean ismIsPeriodEnd() {
        return mIsPeriodEnd;
    }

    public void setmIsPeriodEnd(boolean mIsPeriodEnd) {
        this.mIsPeriodEnd = mIsPeriodEnd;
    }

    public String getStrOldDate() {
        return strOldDate;
    }

    public void setStrOldDate(String strOldDate) {
        this.strOldDate = strOldDate;
    }

    public int getStrYear() {
        return strYear;
    }

    public void setStrYear(int strYear) {
        this.strYear = strYear;
    }

    public String getStrMonth() {
        return strMonth;
    }

    public void setStrMonth(String strMonth) {
        this.strMonth = strMonth;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean isToday) {
        this.isToday = isToday;
    }

    public int getmState() {
        return mState;
    }

    public void setmState(int mState) {
        this.mState = mState;
    }

    /**
     * Declared after its accessors; like mDay it starts at -1.
     */
    private int mState = -1;

    public int getmDay() {
        return mDay;
    }

    public void setmDay(int mDay) {
        this.mDay = mDay;
    }

    /**
     * 无经期起止、孕期起止及排卵试纸记录
     */
    public boolean isNoPried(){
    	// True only when none of the four start and end markers is set and the inherited ovulation
    	// test paper value is -1. For example, a day with only mIsPeriodEnd set returns false.
    	return !(ismIsPeriodStart() || ismIsPeriodEnd() || isPregnancyStart() || isPregnancyEnd() || getmOvulationTestPaper() != -1);
    }

    @Override
    public boolean hasRecord() {
        return super.hasRecord() || !isNoPried();
    }

    /**
     * 无参数构造
     */
    public AllRecordModel() {
        super();
    }

    public AllRecordModel(CalendarRecordModel recordModel) {
        // Only the superclass part is filled from recordModel; every field declared here keeps its
        // initial value.
        super(recordModel);
    }
}
