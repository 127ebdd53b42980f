/*
 * Drives a three-column year/month/day wheel (ThreeWheelModel) limited to a start and end date,
 * with a preselected date. The constructor turns the calendars into 1-based year, month and day
 * ints. setupWheels then fills the columns in a fixed order, because the month range depends on
 * the selected year and the day range on the selected year and month. The selection listener set
 * by getWheelView parses the chosen labels, rebuilds all three columns in the same order and
 * reports the result.
 */
package com.oblatia.pregnancy.plugin.utils;

import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelSelectionListener;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

/**
 * 三目wheel日期选择器
 */
public class WheelDatePicker {

    //日期限制
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;
    /**
     * The selection fields hold 1-based months, like the start and end fields. They are rewritten
     * by setupYearWheel, setupMonthWheel and the selection listener.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * This model is created in setupWheels and refilled in place by every setup method.
     */
    private ThreeWheelModel wheelView;

    /**
     * @param startCalendar 开始日期和时间
     * @param endCalendar   结束日期和时间
     * @param title         标题
     * @param defaultDate   默认选中的日期
     */
    public WheelDatePicker(Calendar startCalendar, Calendar endCalendar, String title, Calendar defaultDate) {
        normalizeRange(startCalendar, endCalendar, defaultDate);
        startYear = startCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added here, and getDayOfMonth and getMaxDayOfMonth
        // subtract it again before calling Calendar.
        startMonth = startCalendar.get(Calendar.MONTH) + 1;
        startDay = startCalendar.get(Calendar.DATE);
        endYear = endCalendar.get(Calendar.YEAR);
        endMonth = endCalendar.get(Calendar.MONTH) + 1;
        endDay = endCalendar.get(Calendar.DATE);
        selectedYear = defaultDate.get(Calendar.YEAR);
        selectedMonth = defaultDate.get(Calendar.MONTH) + 1;
        selectedDay = defaultDate.get(Calendar.DATE);
        // When the end lies before the start, the range and the selection all collapse onto the
        // end's year, month and day, so each wheel offers a single value.
        if (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis() < 0) {
            //范围不合理则时间相同
            startYear = endYear;
            startMonth = endMonth;
            startDay = endDay;
            selectedYear = endYear;
            selectedMonth = endMonth;
            selectedDay = endDay;
        }
        setupWheels(title);
    }

    /**
     * 防止传递错误
     *
     * @param startCalendar 开始日期和时间
     * @param endCalendar   结束日期和时间
     * @param defaultDate   默认选中的日期
     */
    private void normalizeRange(Calendar startCalendar, Calendar endCalendar, Calendar defaultDate) {
        //开始时间为空，则默认当前时间
        if (startCalendar == null) {
            startCalendar = Calendar.getInstance();
        }
        //结束时间为空，则默认当前时间
        if (endCalendar == null) {
            endCalendar = Calendar.getInstance();
        }
        //当前时间为空，则默认当前时间
        if (defaultDate == null) {
            defaultDate = Calendar.getInstance();
        }
        //如果结束时间小于开始时间，则调整结束时间=开始时间
        if (endCalendar.getTimeInMillis() < startCalendar.getTimeInMillis()) {
            endCalendar = startCalendar;
        }
        //如果当前时间在范围之前，则调整当前时间=开始时间
        if (defaultDate.getTimeInMillis() < startCalendar.getTimeInMillis()) {
            defaultDate = startCalendar;
        }
        //如果当前时间在范围之后，则调整当前时间=结束时间
        if (defaultDate.getTimeInMillis() > endCalendar.getTimeInMillis()) {
            defaultDate = endCalendar;
        }
    }


    /**
     * 初始化时间选择控件
     *
     * @param title
     */
    private void setupWheels(String title) {
        wheelView = new ThreeWheelModel();
        wheelView.setTitle(title);
        // The year wheel must run first: it can correct selectedYear, which setupMonthWheel uses,
        // and setupMonthWheel can correct selectedMonth, which setupDayWheel uses.
        setupYearWheel();

        setupMonthWheel();
        setupDayWheel();
    }


    /**
     * 初始化年份
     */
    private void setupYearWheel() {
        // The year range is inclusive, so startYear 2020 and endYear 2022 give 3 entries.
        int count = (endYear - startYear) + 1;
        if (count < 0) {
            // A negative count returns early and leaves the left column as it was.
            return;
        }
        final String[] yearItems = new String[count];
        final String[] yearLabels = new String[count];
        for (int i = 0; i < count; i++) {
            // The visible item carries the "年" suffix, but the label is the bare number. The
            // labels are what the selection listener receives and parses back to ints.
            yearItems[i] = StringUtils.concat(startYear + i, "年");
            yearLabels[i] = StringUtils.concat(startYear + i, "");
        }
        wheelView.setLeftLabels(yearLabels);
        wheelView.setLeftCyclic(false);
        wheelView.setLeftItems(yearItems);
        //设置选中项
        if (startYear <= selectedYear && selectedYear <= endYear) {
            wheelView.setLeftIndex(selectedYear - startYear);
            if (wheelView.getLeftLabels() != null && (selectedYear - startYear) < wheelView.getLeftLabels().length) {
                // This re-parses the label at the selected index, which yields the same value as
                // startYear plus that index.
                selectedYear = StringUtils.toInt(wheelView.getLeftLabels()[(selectedYear - startYear)]);
            }
        } else {
            //默认选中最大年份
            wheelView.setLeftIndex(count - 1);
            if (wheelView.getLeftLabels() != null && wheelView.getLeftLabels().length > 0) {
                selectedYear = StringUtils.toInt(wheelView.getLeftLabels()[count - 1]);
            }
        }
    }

    /**
     * 获取指定年月日的实际天数
     *
     * @param year  年份
     * @param month 月份
     * @param day   日期
     * @return 当前月的天数
     */
    public int getDayOfMonth(int year, int month, int day) {
        Calendar instance = Calendar.getInstance();
        // Calendar is lenient by default, so a day beyond the month rolls into the next month. For
        // example, month 2 with day 30 in a non-leap year lands in March and returns 2. A valid
        // day comes back unchanged.
        instance.set(year, month - 1, day);//此处月份必须减1，否则获取的天数就不对了
        return instance.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取指定年月的最大天数
     *
     * @param year  年份
     * @param month 月份
     * @return 当前月的最大天数
     */
    public int getMaxDayOfMonth(int year, int month) {
        Calendar instance = Calendar.getInstance();
        instance.set(year, month - 1, 1);//此处月份必须减1，否则获取的天数就不对了
        // This fixes the day to 1 so that getActualMaximum measures the requested month, for
        // example 29 for month 2 in a leap year.
        return instance.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取wheel view的视图view
     */
    public ThreeWheelModel getWheelView() {
        // Even without a callback, a selection still rebuilds the columns through the listener
        // installed by the overload.
        return getWheelView(null);
    }

    /**
     * 获取wheel view
     *
     * @param listener 完成事件
     */
    public ThreeWheelModel getWheelView(final OnDateSelectedListener listener) {
        // Each call replaces the model's selection listener, so only the most recently passed
        // callback is notified.
        wheelView.setSelectionListener(new WheelSelectionListener() {
            @Override
            public void onLabelsSelected(String year, String month, String day) {
                try {
                    // Integer.valueOf throws NumberFormatException on a non-numeric label. The
                    // catch prints it and skips both the rebuild and the callback.
                    selectedYear = Integer.valueOf(year);
                    selectedMonth = Integer.valueOf(month);
                    selectedDay = Integer.valueOf(day);
                    // The columns are rebuilt in dependency order, so the year and month handed to
                    // the callback are already clamped into the range.
                    setupYearWheel();
                    setupMonthWheel();
                    setupDayWheel();
                    if (listener != null) {
                        listener.onDateSelected(selectedYear, selectedMonth, selectedDay);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        });

        return wheelView;
    }

    /**
     * 设置日，每次联动这里都会变化
     */
    public void setupDayWheel() {
        int count;
        int firstDay;
        // The single-month case is checked first because both bounds fall in the same month. For
        // example, start day 5 and end day 20 give 16 entries beginning at 5.
        if (selectedYear == endYear && selectedMonth == endMonth && startYear == endYear && startMonth == endMonth) {
            //开始和结束月份一样的
            count = endDay - startDay + 1;
            firstDay = startDay;
        } else if (selectedYear == endYear && selectedMonth == endMonth) {
            //选中最后一个月 1号到月的最后一天
            count = getDayOfMonth(endYear, endMonth, endDay);
            firstDay = 1;
        } else if (selectedYear == startYear && selectedMonth == startMonth) {
            //第一个月 从具体时间到月的最后一天
            count = getMaxDayOfMonth(startYear, startMonth) - getDayOfMonth(startYear, startMonth, startDay) + 1;
            firstDay = getDayOfMonth(startYear, startMonth, startDay);
        } else {
            //既不是第一个月，也不是最后一个月
            count = getMaxDayOfMonth(selectedYear, selectedMonth);
            firstDay = 1;
        }
        // At least one entry is always built, so the arrays and the index below are never empty.
        count = count > 0 ? count : 1;
        firstDay = firstDay > 0 ? firstDay : 1;
        final String[] dayItems = new String[count];
        final String[] dayLabels = new String[count];
        for (int i = 0; i < count; i++) {
            dayItems[i] = StringUtils.concat((firstDay + i), "日");
            dayLabels[i] = StringUtils.concat((firstDay + i), "");
        }
        wheelView.setRightItems(dayItems);
        wheelView.setRightLabels(dayLabels);
        wheelView.setRightCyclic(false);
        //也可以根据自身设置滚动到指定位置
        if (selectedDay >= firstDay && selectedDay - firstDay < count) {
            //大于开始值，且不超出项数，则选中项
            wheelView.setRightIndex(selectedDay - firstDay);
        } else {
            wheelView.setRightIndex(count - 1);
        }
    }

    /**
     * 设置月，每次联动这里都会变化
     */
    public void setupMonthWheel() {
        int count;
        int firstMonth;
        // When start and end share a year, the range is startMonth to endMonth whatever year is
        // selected. For example, 3 to 7 gives 5 months.
        if (startYear == endYear) {
            //同一年，那么就是和开始、结束月的范围一致
            count = endMonth - startMonth + 1;
            firstMonth = startMonth;
        } else if (startYear == selectedYear) {
            //开始的年份 一直到最后一个月
            count = 12 - startMonth + 1;
            firstMonth = startMonth;
        } else if (selectedYear == endYear) {
            //结束年份，从1月到具体的月份
            count = endMonth;
            firstMonth = 1;
        } else {
            //其他，从1到12月
            count = 12;
            firstMonth = 1;
        }

        final String[] monthItems = new String[count];
        final String[] monthLabels = new String[count];
        for (int i = 0; i < count; i++) {
            monthItems[i] = StringUtils.concat((firstMonth + i), "月");
            monthLabels[i] = StringUtils.concat((firstMonth + i), "");
        }
        wheelView.setCenterItems(monthItems);
        wheelView.setCenterLabels(monthLabels);
        wheelView.setCenterCyclic(false);
        //也可以根据自身设置滚动到指定位置
        int monthIndex = selectedMonth - firstMonth;
        // An out-of-range month selects the last entry and rewrites selectedMonth, so
        // setupDayWheel always sees a month that is listed. For example, moving to the end year
        // with endMonth 4 while month 9 is selected gives index 3 and selectedMonth 4.
        if (monthIndex < 0 || monthIndex >= count) {
            //小于0，或者大于最大值，则选中最大值
            wheelView.setCenterIndex(count - 1);
            selectedMonth = firstMonth + count - 1;
        } else {
            //选中当前值
            wheelView.setCenterIndex(monthIndex);
            // The label at monthIndex is firstMonth plus monthIndex, so this re-parse leaves
            // selectedMonth unchanged.
            selectedMonth = Integer.valueOf(wheelView.getCenterLabels()[monthIndex]);
        }
    }

    /**
     * 日期选择listener
     */
    public interface OnDateSelectedListener {

        /**
         * 当日期选择完成回调
         *
         * @param year  选中的年
         * @param month 选中的月
         * @param day   选中的天
         */
        void onDateSelected(int year, int month, int day);
    }

}
