/*
 * Builds the data for a feeding-time bubble chart and its per-day totals: the X axis holds one
 * slot per day and the Y axis holds the time of day. setUpChart must run first; through configure
 * it loads two parallel day lists from LactationAnalysisManager, one merged list for drawing and
 * one for totals, then builds the X slots and the Y ticks. setupXAxisLabel pads short histories
 * with blank slots, and setupYAxis widens the time window when a day starts early. buildChartData,
 * the sum methods and formatDayTitle then read the slot lists by X index, so their indexes include
 * any padding.
 */
package com.quavolix.calendar.controller;

import app.AppContextHolder;
import com.quavolix.calendar.R;
import com.quavolix.calendar.mananger.LactationAnalysisManager;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.LactationWeiyangModel;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.PieSlice;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SliceValue;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LactationAnalysisWeiyangController extends SeeyouController {
    public static final String TAG = "LactationAnalysisWeiyangController";
    /** 空白图表标签 */
    public static final String BLANK_LABEL = "  ";

    private AxisModel axisX;
    private AxisModel axisY;
    private List<AxisValue> axisXValues;
    private List<AxisValue> axisYValues;
    private List<String> xLabels;
    private List<String> timeLabels;
    /**
     * Totals per X slot, parallel to plotValues, so slot indexes passed to the sum methods and
     * formatDayTitle match chart X positions.
     */
    private List<List<LactationWeiyangModel>> values;
    private List<List<LactationWeiyangModel>> plotValues;  //绘制泡泡用的婴儿喂养的数据
    private List<List<LactationWeiyangModel>> groupedValues;   //报表用的婴儿喂养的数据
    private List<List<LactationWeiyangModel>> sourceGroups; // 原始婴儿喂养的数据
    /**
     * Only set when there are fewer than 5 days; otherwise it keeps its default of 0.
     */
    private float scrollOffset;
    private boolean scrollEnabled = true;
    private boolean hasThreeAmLabel = false;
    private boolean hasMidnightLabel = false;
    /**
     * Window span in minutes paired with a start hour: 1080 is the 18 hours from 6:00 to 24:00,
     * 1260 covers 3:00 to 24:00 and 1440 covers 0:00 to 24:00.
     */
    private int timeRangeEnd = 1080;
    private int timeRangeStart = 6;
    LactationAnalysisManager analysisManager = new LactationAnalysisManager(AppContextHolder.getContext());

    private void configure() {
        axisXValues = new ArrayList<AxisValue>();
        axisYValues = new ArrayList<AxisValue>();
        axisX = new AxisModel();
        axisY = new AxisModel();
        // Both lists are read by the same day index in setupXAxisLabel, so they must have the same
        // length and day order.
        sourceGroups = analysisManager.getMergedDailyWeiyangRecords();
        groupedValues = analysisManager.getDailyWeiyangRecords();
        // X axis first, because setupYAxis and buildChartData use the slot lists and the range
        // fields set here and in adjustTimeRange.
        setupXAxisLabel();
        setupYAxis();
    }

    /** 根据每天第一条记录的时间，把Y轴的时间范围扩展到3:00或0:00 */
    private void adjustTimeRange(List<List<LactationWeiyangModel>> list) {
        // Only the first record of each day is checked, and the window only widens; a later day
        // starting at or after 6:00 does not shrink it back.
        for (List<LactationWeiyangModel> model : list) {
            if (model.size() > 0) {
                LactationWeiyangModel dayRecordModel = model.get(0);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(dayRecordModel.getCalendar());
                if (calendar.get(Calendar.HOUR_OF_DAY) >= 6) {
                    continue;
                }
                timeRangeEnd = 1260;
                timeRangeStart = 3;
                hasThreeAmLabel = true;
                // A day before 3:00 reaches the widest window, 0:00 to 24:00, so the scan can stop
                // early.
                if (calendar.get(Calendar.HOUR_OF_DAY) < 3) {
                    timeRangeEnd = 24 * 60;
                    timeRangeStart = 0;
                    hasMidnightLabel = true;
                    return;
                }
            }
        }
    }

    private String formatDateLabel(long milliseconds) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(milliseconds);
        // Calendar.MONTH is zero-based, so a date of 5 March gives month 2 and the label "3/5",
        // then a newline and the day's name.
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        Calendar today = Calendar.getInstance();
        String weekday;
        // Today's date gets a fixed plugin string instead of its weekday name.
        if (CalendarUtil.isSameDay(today, date)) {
            weekday = DynamicLangController.getPluginString(R.string.calendar_LactationAnalysisWeiyangController_string_2);
        } else {
            weekday = DateUtil.getWeekdayName(date);
        }
        return (month + 1) + "/" + day + "\n" + weekday;
    }

    private void setupXAxisLabel() {
        try {
            long start = System.currentTimeMillis();
            // One shared empty list stands for every blank slot, so those slots draw no bubbles
            // and sum to 0.
            List<LactationWeiyangModel> emptyGroup = new ArrayList<LactationWeiyangModel>();
            xLabels = new ArrayList<String>();
            plotValues = new ArrayList<List<LactationWeiyangModel>>();
            values = new ArrayList<List<LactationWeiyangModel>>();
            xLabels.clear();
            axisXValues.clear();

            // Fewer than 5 days are centred in a fixed 11-slot axis. With 2 days, slots 0 to 4 are
            // blank, the days sit at 5 and 6, rest = 11 - 7 = 4 blank slots fill 7 to 10, and
            // scrollOffset = 2 * 0.5 + 2.5 = 3.5.
            if (sourceGroups.size() < 5) {
                scrollEnabled = false;
                scrollOffset = (float) (sourceGroups.size() * 0.5 + 2.5);

                for (int i = 0; i < 5; i++) {
                    xLabels.add(LactationAnalysisWeiyangController.BLANK_LABEL);
                    axisXValues.add(new AxisValue(i).setLabel(LactationAnalysisWeiyangController.BLANK_LABEL));
                    plotValues.add(emptyGroup);
                    values.add(emptyGroup);
                }

                for (int i = 0; i < sourceGroups.size(); i++) {
                    // Each day group needs at least one record, because its label is taken from
                    // the first record's time.
                    String label = formatDateLabel(sourceGroups.get(i).get(0).getCalendar());
                    xLabels.add(label);
                    axisXValues.add(new AxisValue(i + 5).setLabel(label));
                    plotValues.add(sourceGroups.get(i));
                    values.add(groupedValues.get(i));
                }

                int rest = 6 * 2 - 1 - (sourceGroups.size() + 5);
                for (int i = 0; i < rest; i++) {
                    xLabels.add(LactationAnalysisWeiyangController.BLANK_LABEL);
                    axisXValues.add(new AxisValue(i + 5 + sourceGroups.size()).setLabel(LactationAnalysisWeiyangController.BLANK_LABEL));
                    plotValues.add(emptyGroup);
                    values.add(emptyGroup);
                }
            } else {
                // With 5 or more days the slots map one to one to days, with no padding, and
                // scrolling stays enabled.
                for (int i = 0; i < sourceGroups.size(); i++) {
                    String label = formatDateLabel(sourceGroups.get(i).get(0).getCalendar());
                    xLabels.add(label);
                    axisXValues.add(new AxisValue(i).setLabel(xLabels.get(i)));
                    plotValues.add(sourceGroups.get(i));
                    values.add(groupedValues.get(i));
                }
            }

            long end = System.currentTimeMillis();
            Logger2.debug(LactationAnalysisWeiyangController.TAG, "setupXAxisLabel() use " + (end - start) + " milliseconds!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupYAxis() {
        // The window is settled before the tick positions are computed, so the 3:00 and 0:00
        // labels appear only when the range includes them.
        adjustTimeRange(sourceGroups);
        timeLabels = new ArrayList<String>();
        timeLabels.add("24:00");
        timeLabels.add("21:00");
        timeLabels.add("18:00");
        timeLabels.add("15:00");
        timeLabels.add("12:00");
        timeLabels.add("9:00");
        timeLabels.add("6:00");
        if (hasThreeAmLabel)
            timeLabels.add("3:00");
        if (hasMidnightLabel)
            timeLabels.add("0:00");
        for (int i = 0; i < timeLabels.size(); i++) {
            //加时间刻度，返回刻度对应的点坐标
            AxisValue axisValue = new AxisValue(analysisManager.getMinuteOffsetFromText(timeLabels.get(i), timeRangeEnd, timeRangeStart));
            // The top "24:00" tick keeps its position but shows blank text.
            if(i == 0){
                axisValue.setLabel("    ");
            }else{
                axisValue.setLabel(timeLabels.get(i));
            }
            axisYValues.add(axisValue);
        }
    }

    public AxisModel getAxisX() {
        return axisX;
    }

    public List<AxisValue> getAxisXValues() {
        return axisXValues;
    }

    public AxisModel getAxisY() {
        return axisY;
    }

    public List<AxisValue> getAxisYValues() {
        return axisYValues;
    }

    public boolean getScrollEnabled() {
        return scrollEnabled;
    }

    public float getScrollOffset() {
        return scrollOffset;
    }

    public List<List<LactationWeiyangModel>> getValues() {
        return values;
    }

    public PieSlice buildChartData() {
        List<SliceValue> values = new ArrayList<SliceValue>();
        // The X position is the slot index, so the padded blank slots leave gaps. Y is the
        // record's minute offset inside the current window, and the marker shape depends on the
        // feed type.
        for (int i = 0; i < plotValues.size(); i++) {
            for (LactationWeiyangModel value : plotValues.get(i)) {
                // Uses the merged plotValues, while the totals below use values.
                values.add(new SliceValue(new PointValue(i, analysisManager.getMinuteOffset(value.getCalendar(), timeRangeEnd, timeRangeStart)), analysisManager.getValueShape(value.getWeiyangType())));
            }
        }
        PieSlice slice = new PieSlice();
        slice.setValues(values);
        return slice;
    }


    /** 
     * 某一天的  母乳总喂养量
     * @param calendarIndex 日期索引
     */
    public int sumMuruDose(int calendarIndex) {
        int muruDose = 0;
        // calendarIndex is a slot index, padding included; a blank slot gives 0.
        List<LactationWeiyangModel> groupList = this.values.get(calendarIndex);
        for (LactationWeiyangModel valueModel : groupList) {
            muruDose += valueModel.getPingweiMuruDose();
        }
        return muruDose;
    }
    /**
     * 某一天的  奶粉总喂养量
     * @param calendarIndex 日期索引
     */
    public int sumNaifenDose(int calendarIndex) {
        int naifenSum = 0;
        List<LactationWeiyangModel> groupList = this.values.get(calendarIndex);
        for (LactationWeiyangModel valueModel : groupList) {
            naifenSum += valueModel.getPingweiNaifenDose();
        }
        return naifenSum;
    }

    /**
     * 某一天的  亲喂总时间
     * @param calendarIndex 日期索引
     */
    public int sumQinweiMinute(int calendarIndex) {
        int qinweiSum = 0;
        List<LactationWeiyangModel> groupList = this.values.get(calendarIndex);
        for (LactationWeiyangModel valueModel : groupList) {
            qinweiSum += valueModel.getQinweiMinute();
        }
        return qinweiSum;
    }

    /**
     * Records are read from the manager only in setUpChart and hasNoValues, so a baby set here
     * affects the chart only after setUpChart runs again.
     */
    public void setCurrentBaby(BabyModel baby) {
        analysisManager.setBaby(baby);
    }

    /**
     * Must be called before any getter or buildChartData, because configure creates every axis and
     * slot list used by them.
     */
    public void setUpChart() {
        configure();
        axisX.setShowLabels(true);
        axisX.setInside(false);
        axisX.setLabelRotation(SkinManager2.getInstance().getColor(R.color.black_e));
        axisX.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        axisY.setTitle(DynamicLangController.getPluginString(R.string.calendar_LactationAnalysisWeiyangController_string_1));
        axisY.setShowLabels(true);
        axisY.setInside(false);
        axisY.setLabelRotation(SkinManager2.getInstance().getColor(R.color.black_e));
        axisY.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        axisY.setPrecision(5);
        axisY.setShowAxisLabels(true);
    }

    public String formatDayTitle(int calendarIndex) {
        // The slot must hold a day with records, since the title comes from its first record;
        // padded blank slots are empty.
        return DateUtil.formatTime(values.get(calendarIndex).get(0).getCalendar(), DynamicLangController.getPluginString(R.string.calendar_LactationAnalysisWeiyangController_string_3));
    }

    /**
     * Returns the window span chosen by adjustTimeRange, which is 1080, 1260 or 1440.
     */
    public int getTimeRangeEnd() {
        return timeRangeEnd;
    }

    /** 是否没有数据 */
    public boolean hasNoValues() {
        // Queries the manager directly instead of using groupedValues, so it also works before
        // setUpChart.
        return analysisManager.getDailyWeiyangRecords().size() == 0;
    }

}
