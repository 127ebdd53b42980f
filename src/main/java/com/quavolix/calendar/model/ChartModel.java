/*
 * Holds one entry of an analysis chart: a start date, a duration kept as text, a period type,
 * intercourse data with love points and evaluation values. Display code reads the duration as text
 * through getContent or as a number through getDuration, and the date through getDate.
 */
package com.quavolix.calendar.model;

import com.quavolix.calendar.R;
import com.quavolix.calendar.util.format.DateFormatter;
import com.quavolix.chartview.model.PointValue;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLang;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Title: ChartModel
 * @Package com.quavolix.calendar.model
 * @Description: 分析折线图类
 */
public class ChartModel implements Serializable {/*用来存放分析图的某一项数据*/
    public boolean mSexingAcyeterion;
    public boolean mSexingCondom;
    public boolean mSexingVitro;
    public boolean mSexingNone;
    public Calendar mStartCalendar = Calendar.getInstance();
    /**
     * Kept as text; getDuration parses it, and getContent returns it raw or formatted.
     */
    public String mDuration = "0";
    public int loveTimes;
    public int period_type;
    public boolean isSuggestLove;
    public List<PointValue.LoveValue> loveValues;
    /**
     * Stays -1 until setmEvaluateDuration is called.
     */
    private float mEvaluateDuration = -1;
    private float mEvaluatescreenPoint = 0;// 分析页面分数的val
    public int recordedType;
    public String content = "";
    public String year_calendar = "";
    public boolean isPredictivePeriod = false;
    public String desc = "";

    public ChartModel() {
        // Starts empty so callers can add points without a null check.
        loveValues = new ArrayList<PointValue.LoveValue>();
    }

    public String getContent(int bigValue) {
        // A positive bigValue routes the text through StringUtil.formatNumberString; zero or a
        // negative value returns it unchanged.
        if (bigValue > 0) {
            return StringUtil.formatNumberString(mDuration);
        } else {
            return mDuration;
        }
    }

    public String getDate() {
        // Month and day without padding, so the fifth of March gives 3/5.
        return DateFormatter.getInstance().formatDate("M/d", mStartCalendar);
    }

    public float getDuration() {
        // Null or empty text gives 0 without parsing. Text that Float.parseFloat rejects, such as
        // "abc", prints the stack trace and also gives 0, while "4.5" gives 4.5.
        try {
            if (mDuration != null && !mDuration.equals(""))
                return Float.parseFloat(mDuration);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public float getmEvaluateDuration() {
        return mEvaluateDuration;
    }

    public void setmEvaluateDuration(float mEvaluateDuration) {
        this.mEvaluateDuration = mEvaluateDuration;
    }

    public float getmEvaluatescreenPoint() {
        return mEvaluatescreenPoint;
    }

    public void setmEvaluatescreenPoint(float mEvaluatescreenPoint) {
        this.mEvaluatescreenPoint = mEvaluatescreenPoint;
    }

    @Override
    public String toString() {
        // Any exception while building the text is printed and an empty string is returned.
        try {
            String result = DynamicLang.getString(R.string.calendar_ChartModel_string_1) + DateFormatter.getInstance().formatDate("yyyy-M-d", mStartCalendar)
                    + " period_type=" + period_type + " mDuration=" + mDuration + " mEvaluateDuration=" + mEvaluateDuration;
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public boolean sexingTakeMeasures() {
        // True when any method flag is set or when mSexingNone is false, so a fresh object with
        // all four flags false returns true.
        return mSexingAcyeterion
                || mSexingCondom
                || mSexingVitro
                || !mSexingNone;
    }
}
