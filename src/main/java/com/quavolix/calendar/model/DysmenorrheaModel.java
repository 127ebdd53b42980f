/*
 * Stores one day's menstrual pain record as sixteen symptom flags and a pain level from 1 to 5
 * derived from them. Flags arrive from a comma-separated boolean list, a 16-bit mask or direct
 * array writes, and toString and getJson give the first two forms back. The level sums each set
 * flag's score from a static table shared by every instance and buckets it in
 * calculateDysmenorrhea, while updateGreatPaintValue rewrites one score by date. Level changes go
 * through setMenalgia, which traces them and notifies AnalysisGuidePopupHelper once init has
 * created the trace component.
 */
package com.quavolix.calendar.model;

import android.content.Context;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.db.trace.RecordModelTraceData;
import com.quavolix.calendar.db.trace.TraceDataComposite;
import com.quavolix.calendar.db.trace.Traceable;
import com.quavolix.calendar.db.trace.TraceNode;
import com.quavolix.calendar.util.format.DateFormatter;
import com.quavolix.calendar.util.panel.guidepop.CalendarItemType;
import com.oblatia.framework.ui.dynamiclang.DynamicLang;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;

/**
 * @Title: DysmenorrheaModel
 * @Package com.quavolix.calendar.model
 * @Description:痛经 model
 */
public class DysmenorrheaModel implements Serializable, Traceable {/*用来存放症状信息+日历+一些文字描述*/
    private static final String TAG = "DysmenorrheaModel";
    private static final long serialVersionUID = 1L;

    private Calendar mCalendar;
    /**
     * Index i is symptom i: its score is entry i of mDysmenorrheaValue and its label is entry i of
     * the dysmenorrhea string array.
     */
    public boolean[] mDysmenorrhea = new boolean[16];//痛经 长度16
    /**
     * Static and mutable, so a change made by updateGreatPaintValue affects the level every
     * instance computes afterwards.
     */
    public static HashMap<Integer, Integer> mDysmenorrheaValue = new HashMap<Integer, Integer>();//痛经数值
    /**
     * -2 means no level yet; 1 to 5 are the levels from calculateDysmenorrhea, and setMenalgia
     * reports -2 as 0 when tracing.
     */
    private int mMenalgia = -2;// 疼痛

    static {
        // Keys 0 to 15 follow insertion order, so each put gives the next symptom's score; entry 1
        // is later overwritten by updateGreatPaintValue.
        int index = 0;
        // 每项症状对应的分值
        mDysmenorrheaValue.put(index++, 0);
        mDysmenorrheaValue.put(index++, 1);
        mDysmenorrheaValue.put(index++, 1);
        mDysmenorrheaValue.put(index++, 2);
        mDysmenorrheaValue.put(index++, 2);
        mDysmenorrheaValue.put(index++, 4);
        mDysmenorrheaValue.put(index++, 1);
        mDysmenorrheaValue.put(index++, 2);
        mDysmenorrheaValue.put(index++, 2);
        mDysmenorrheaValue.put(index++, 2);
        mDysmenorrheaValue.put(index++, 2);
        mDysmenorrheaValue.put(index++, 1);
        mDysmenorrheaValue.put(index++, 1);
        mDysmenorrheaValue.put(index++, 1);
        mDysmenorrheaValue.put(index++, 2);
        mDysmenorrheaValue.put(index++, 1);
    }

    public static final int SYM_COUNT = 16;

    private TraceDataComposite traceDataComponent;

    public DysmenorrheaModel() {
        if (hasRecord()) {
            setMenalgia(calculateDysmenorrhea());
        }
        // Until this runs, setMenalgia, beginTrace and stopTrace skip the trace component.
        init();
    }

    public DysmenorrheaModel(String json) {
        if (json != null && !json.equals("")) {
            // Reads the format toString writes, such as "true,false,...,", and split drops the
            // trailing empty piece. Only "true" in any letter case sets a flag, and each entry
            // past the sixteenth throws inside the loop, is printed and is skipped.
            String[] dysArray = json.split(",");
            if (dysArray != null) {
                int index = 0;
                for (String str : dysArray) {
                    try {
                        mDysmenorrhea[index++] = Boolean.parseBoolean(str);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // setMenalgia runs before init, while traceDataComponent is still null. The starting level
        // is therefore neither traced nor sent to AnalysisGuidePopupHelper.
        if (hasDysmenrrheaData()) {
            setMenalgia(calculateDysmenorrhea());
        }
        init();
    }

    public void setCalendar(Calendar calendar) {
        this.mCalendar = calendar;
    }

    public DysmenorrheaModel(int dysmenorrhea, Calendar calendar) {

        for (int i = 0; i < SYM_COUNT; i++) {// 16
            // Bit i of the mask sets flag i, the inverse of getJson; for example 5 sets flags 0
            // and 2.
            mDysmenorrhea[i] = ((1 << i) & dysmenorrhea) > 0;
        }
        if (hasDysmenrrheaData()) {
            setMenalgia(calculateDysmenorrhea());
        }
        init();
    }

    /**
     * 计算疼痛值
     *
     * @return
     */
    private int calculateDysmenorrhea() {
        // Sums the scores of the set flags, then buckets the sum: 0 gives 1, 1 to 3 give 2, 4 to 9
        // give 3, 10 to 19 give 4, and 20 or more give 5. For example flags 3 and 5 score 2 + 4 =
        // 6, level 3, while flag 0 alone scores 0, level 1.
        int result = 0;
        for (int i = 0; i < SYM_COUNT; i++) {
            if (mDysmenorrhea[i])
                result += mDysmenorrheaValue.get(i).intValue();
        }
        if (result < 1)
            return 1;
        else if (result < 4)
            return 2;
        else if (result < 10)
            return 3;
        else if (result < 20)
            return 4;
        else
            return 5;
    }

    private void init() {
        // Keyed with RecordModelTraceData's simple name.
        traceDataComponent = new TraceDataComposite(this);
        traceDataComponent.setKey(RecordModelTraceData.class.getSimpleName());
    }

    @Override
    public TraceNode getTraceDataModel() {
        return traceDataComponent;
    }

    /**
     * 根据该日期是否为经期第一天，调整第1项症状的分值
     *
     * @param context
     * @param calendar
     */
    public static void updateGreatPaintValue(Context context, Calendar calendar) {

        // With no period around the date the table is left alone, so the score set by the previous
        // call stays in force.
        com.quavolix.calendar.model.PeriodModel currentPeriodModel = com.quavolix.calendar.controller.CalendarController2.getInstance().getCurrentPeriodManager().findPeriodAt(calendar);
        if (currentPeriodModel == null)
            return;
        boolean isStartCalendar = currentPeriodModel.isStartCalendar(calendar);
        if (isStartCalendar) {//第一天
            // Symptom 1 scores 1 on the first day of the period and 2 on any other day; call this
            // for a date before computing its level.
            mDysmenorrheaValue.put(1, 1);
        } else {
            mDysmenorrheaValue.put(1, 2);
        }
    }


    /**
     * Returns the first set flag's index, or 0 when none is set, so 0 alone does not show that
     * flag 0 is set.
     */
    public int getOnlyOneSyptomPosition() {
        for (int i = 0; i < mDysmenorrhea.length; i++) {
            if (mDysmenorrhea[i]) {
                return i;
            }
        }
        return 0;
    }

    public String getResult(Context context) {
        // Labels are looked up by flag index, so the array needs an entry for every set flag.
        String results[] = DynamicLang.getStringArray(R.array.dysmenorrhea);//症状
        String r = "";
        for (int i = 0; i < mDysmenorrhea.length; i++) {
            if (mDysmenorrhea[i])
                r += results[i] + ",";
        }
        r = r.length() > 2 ? r.substring(0, r.length() - 1) : r;
        return r;
    }

    public int getJson() {
        int r = 0;
        for (int i = 0; i < SYM_COUNT; i++) {
            // Packs flag i into bit i, giving 0 to 65535; the int constructor unpacks it.
            r |= (mDysmenorrhea[i] ? 1 : 0) << i;
        }
        return r;
    }

    @Override
    public String toString() {
        String r = "";
        for (int i = 0; i < mDysmenorrhea.length; i++) {
            // Writes every flag followed by a comma, the format the String constructor reads.
            r += mDysmenorrhea[i] + ",";
        }
        return r;
    }

    public boolean isEqual(DysmenorrheaModel menalgia) {
        for (int i = 0; i < mDysmenorrhea.length; i++) {
            // Expects the other model's array to be at least as long as this one's.
            if (mDysmenorrhea[i] != menalgia.mDysmenorrhea[i])
                return false;
        }
        return true;
    }

    public boolean isEqual(boolean[] arr) {
        for (int i = 0; i < mDysmenorrhea.length; i++) {
            if (mDysmenorrhea[i] != arr[i])
                return false;
        }
        return true;
    }

    /**
     * This bypasses setMenalgia, so the reset is neither traced nor reported to AnalysisGuidePopupHelper.
     */
    public void clear() {
        mDysmenorrhea = new boolean[16];
        mMenalgia = -2;
    }

    public boolean hasRecord() {
        for (int i = 0; i < mDysmenorrhea.length; i++) {
            if (mDysmenorrhea[i])
                return true;
        }
        // A stored level above 0 also counts here, while hasDysmenrrheaData looks only at the
        // flags.
        return mMenalgia > 0;
    }

    public boolean hasDysmenrrheaData() {
        for (int i = 0; i < mDysmenorrhea.length; i++) {
            if (mDysmenorrhea[i])
                return true;
        }
        return false;
    }

    @Override
    public void stopTrace() {
        if (traceDataComponent != null)
            traceDataComponent.setBeginTrace(false);
    }

    /**
     * 获取关于该记录的主键
     * 对于有日历的只需要返回yyyyMMdd
     */
    @Override
    public String getPrimaryKey() {
        // No date, or a date at epoch zero, gives an empty key; otherwise the key is the
        // eight-digit year, month and day.
        if (mCalendar == null || mCalendar.getTimeInMillis() == 0) {
            return "";
        }
        return DateFormatter.getInstance().formatDate("yyyyMMdd", mCalendar);
    }

    public int getMenalgia() {
        return mMenalgia;
    }

    public int getMenalgiaCalc() {
        // Recomputes and stores the level only when a flag is set; otherwise returns the last
        // stored level, which may be -2.
        if (hasDysmenrrheaData()) {
            setMenalgia(calculateDysmenorrhea());
        }
        return mMenalgia;
    }

    public String getMenalgiaDesc(Context context) {
        String tongJing = "";
        // Levels 1 to 5 map to the five pain labels; -2 or any other value gives an empty string.
        if (mMenalgia == 1) {
            tongJing = DynamicLang.getString(R.string.nopain);
        } else if (mMenalgia == 2) {
            tongJing = DynamicLang.getString(R.string.mild);
        } else if (mMenalgia == 3) {
            tongJing = DynamicLang.getString(R.string.moderate);
        } else if (mMenalgia == 4) {
            tongJing = DynamicLang.getString(R.string.severe);
        } else if (mMenalgia == 5) {
            tongJing = DynamicLang.getString(R.string.serious);
        }
        return tongJing;
    }

    public void setMenalgia(int menalgia) {
        if (traceDataComponent != null) {
            // The old level is read before the assignment below overwrites it, with -2 sent as 0;
            // the popup helper also gets the date, the tracing flag, the new level and the pain
            // item type.
            traceDataComponent.addComposite("dysmenorrhea_level", String.valueOf(menalgia), String.valueOf(getMenalgia() == -2 ? 0 : getMenalgia()));
            com.quavolix.calendar.util.panel.guidepop.AnalysisGuidePopupHelper.getInstance().onDateChanged(mCalendar, traceDataComponent.isBeginTrace(), menalgia, CalendarItemType.TYPE_PRIOD_TONGJING);
        }
        mMenalgia = menalgia;
    }

    @Override
    public void beginTrace() {
        // setMenalgia passes this flag on as isBeginTrace.
        if (traceDataComponent != null)
            traceDataComponent.setBeginTrace(true);

    }
}
