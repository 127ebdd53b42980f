/*
 * Lets the user pick a birth date on three wheels (year, month and day), limited to the range from
 * a minimum date up to thirteen years before now. The constructor runs initDates, which computes
 * the bounds and the starting selection, binds the views and builds the wheels in a cascade:
 * initYears fills the years and calls setMonths, which calls setDays, and each one trims its list
 * to the bounds of the chosen year or month. Wheel change listeners write the selected* fields.
 * Scroll-finished listeners rebuild the lower wheels, refresh the under-16 tip and call
 * onScrollFinish. The yes and no buttons set confirmed and dismiss the dialog, and the dismiss
 * listener reports the outcome through onSelectedResult.
 */
package com.velmefen.seeyou.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.period.base.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * DESCRIPTION:日期选择对话框
 */
public abstract class BirthdayDialog extends BaseDialog {

    /**
     * Set by the yes and no click handlers just before they dismiss the dialog; any other way of
     * closing leaves it false, so that close is reported as not confirmed.
     */
    boolean confirmed = false;
    /**
     * Current selection with a 1-based month; initDates replaces these defaults, and from then on
     * the change listeners keep them in step with the wheels.
     */
    int selectedYear = 2000;
    int selectedMonth = 5;
    int selectedDay = 15;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    /**
     * These start values are passed to GregorianCalendar, whose month is zero-based, so 0 means
     * the first month; initDates then overwrites them with a 1-based month from getMonth.
     */
    private int minYear = 1900;
    private int minMonth = 0;
    private int minDay = 1;
    /**
     * Upper bound, filled in initDates from the date thirteen years before now, with a 1-based
     * month.
     */
    private int maxYear;
    private int maxMonth;
    private int maxDay;
    /**
     * Holds the construction time until initDates moves it back sixteen years; updateTipVisibility
     * compares each selection against it.
     */
    Calendar today;
    /**
     * When true, the yes handler refuses a birth date that is less than eight years back.
     */
    boolean ageLimitEnabled;

    /**
     * Static and shared by every instance: each wheel rebuild replaces them, and the change
     * listeners turn a wheel position into a value by indexing into them.
     */
    public static int[] yearValues;
    public static int[] monthValues;
    public static int[] dayValues;

    /**
     * Text shown on each wheel, aligned by index with the value arrays above.
     */
    public static String[] yearLabels;
    public static String[] monthLabels;
    public static String[] dayLabels;

    private TextView titleView, coppaView;

    public BirthdayDialog(Activity activity) {
        this(activity, null);
    }

    public BirthdayDialog(Activity activity, Calendar date) {
        this(activity, date, "");
    }

    public BirthdayDialog(Activity activity, Calendar date, String title) {
        this(activity, date, title, null);
    }


    public BirthdayDialog(Activity activity, Calendar date, String title,
                          Calendar minDate) {
        this(activity, date, title, minDate, null);
    }

    /**
     * today must exist before initDates shifts it. setTitle must come last because titleView is
     * only bound inside initDates, and until then setTitle does nothing.
     */
    public BirthdayDialog(Activity activity, Calendar date, String title,
                          Calendar minDate, Calendar maxDate) {
        super(activity);
        today = Calendar.getInstance();
        initDates(date, minDate, maxDate);
        setTitle(title);
    }

    /**
     * Called whenever a wheel stops scrolling, with the selection as adjusted by the rebuilt lists
     * and a 1-based month.
     */
    public abstract void onScrollFinish(int year, int month, int day);

    /**
     * Called once per dismissal; confirmed is true only when the yes handler got past its age
     * check.
     */
    public abstract void onSelectedResult(boolean confirmed, int year, int month, int day);

    /**
     * The tip shows when cal is at least one whole day after today, which by then lies sixteen
     * years back; otherwise the tip is hidden but keeps its space.
     */
    private void updateTipVisibility(Calendar cal) {
        int diffDays = daysBetween(today, cal);
        if (diffDays > 0) {
            coppaView.setVisibility(View.VISIBLE);
        } else {
            coppaView.setVisibility(View.INVISIBLE);
        }
    }

    private void onDateChanged(int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        // monthOfYear is 1-based, while Calendar.set wants a zero-based month, hence the minus
        // one.
        cal.set(year, monthOfYear - 1, dayOfMonth);
        updateTipVisibility(cal);
        onScrollFinish(year, monthOfYear, dayOfMonth);
    }

    private void notifySelected(boolean result, int year, int month, int day) {
        onSelectedResult(result, year, month, day);
    }

    /**
     * 获取指定年月有多少天
     *
     * @param year  年份
     * @param month 月份
     */
    private int getCountDayInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);
        // Rolling the first day back by one wraps within the same month to its last day; for
        // example, month 2 of a leap year gives 29.
        cal.roll(Calendar.DATE, -1);
        int maxDate = cal.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * Linear search; when the value is absent it falls back to the middle index, for example 5 for
     * eleven entries, or 0 for an empty array.
     */
    private int getCurrentPosition(int value, int[] values) {
        for (int i = 0; i < values.length; i++) {
            if (value == values[i]) {
                return i;
            }
        }
        return values.length / 2;
    }

    private int getDay(Calendar date) {
        return date.get(Calendar.DAY_OF_MONTH);
    }

    private int getMonth(Calendar date) {
        return date.get(Calendar.MONTH) + 1;
    }

    private int getYear(Calendar date) {
        return date.get(Calendar.YEAR);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The layout ids are used as named; the first wheel holds years, the second months and the
        // third days.
        yearWheel = (WheelView) findViewById(R.id.pop_wv_day);
        monthWheel = (WheelView) findViewById(R.id.pop_wv_hour);
        dayWheel = (WheelView) findViewById(R.id.pop_wv_minute);
        dayWheel.setCyclic(false);
        yearWheel.setCyclic(false);
        monthWheel.setCyclic(false);
        // 设置选中项的颜色
        int black_a = SkinManager2.getInstance().getColor(R.color.black_a);
        dayWheel.setTextSelectorColor(black_a);
        yearWheel.setTextSelectorColor(black_a);
        monthWheel.setTextSelectorColor(black_a);

        initYears(maxYear);
        setListener();//放在最后
    }

    private void initYears(int maxYear) {
        try {
            // Inclusive count, for example 1900 to 2010 gives 111 entries; a negative span becomes
            // an empty list.
            int count = maxYear - minYear + 1;//年数
            if (count < 0) {
                count = 0;
            }
            yearValues = new int[count];
            yearLabels = new String[count];
            for (int i = 0; i < count; i++) {
                int year = minYear + i;
                yearValues[i] = year;
                yearLabels[i] = year + "";
            }
            yearWheel.setAdapter(yearLabels);
            // 初始年的位置
            int indexY = getCurrentPosition(selectedYear, yearValues);
            // Writes back the value actually shown, so a year missing from the list becomes the
            // middle year.
            selectedYear = yearValues[indexY];
            yearWheel.setCurrentItem(indexY);
            setMonths(selectedYear);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to isDateInRange: both bounds are inclusive and time of day is ignored.
     */
    private boolean isBetween(Calendar calendar, Calendar minDate, Calendar maxDate) {
        return isDateInRange(calendar, minDate, maxDate);
    }

    private void setDays(int year, int month) {
        // 先调整month到限定值
        if (year == minYear && month < minMonth) {
            // The clamp is local only; selectedMonth itself is left unchanged here.
            month = minMonth;
        } else if (year == maxYear && month > maxMonth) {
            month = maxMonth;
        }
        // 根据年月得出该月有多少天
        int countInMonth = getCountDayInMonth(year, month);
        int minDate = 1;// 默认最小天
        // Four cases set the first day and the count. When both bounds fall in this month the list
        // runs from minDay to maxDay. In the minimum month it runs from minDay to the month's end,
        // so minDay 10 in a 30-day month gives 21 entries, 10 to 30. In the maximum month it runs
        // from 1 to maxDay, and in any other month from 1 to the month's length.
        if (year == minYear && month == minMonth && year == maxYear && month == maxMonth) {// 同一年同一月
            countInMonth =
                    maxDay - minDay + 1;
            minDate = minDay;
        } else if (year == minYear && month == minMonth) {// 最小年月
            countInMonth =
                    countInMonth - minDay + 1;
            minDate = minDay;
        } else if (year == maxYear && month == maxMonth) {
            countInMonth = maxDay;
        }
        dayValues = new int[countInMonth];
        dayLabels = new String[countInMonth];
        int value = minDate;
        for (int i = 0; i < countInMonth; i++) {
            dayValues[i] = value + i;
            dayLabels[i] = (value + i) + "";
        }
        dayWheel.setAdapter(dayLabels);
        // 初始天的位置
        int indexD = getCurrentPosition(selectedDay, dayValues);
        selectedDay = dayValues[indexD];
        dayWheel.setCurrentItem(indexD);
    }

    private void setListener() {
        // 添加滚动监听
        yearWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedYear = yearValues[newValue];
            }
        });
        yearWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // A new year can change which months and days are allowed, so both lists are
                // rebuilt before the selection is reported.
                setMonths(selectedYear);
                onDateChanged(selectedYear, selectedMonth, selectedDay);
            }
        });

        monthWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedMonth = monthValues[newValue];
            }

        });
        monthWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Only the day list depends on the month; setDays may replace selectedDay before
                // onDateChanged reads it.
                setDays(selectedYear, selectedMonth);
                onDateChanged(selectedYear, selectedMonth, selectedDay);
            }
        });

        dayWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int day = dayValues[newValue];
                selectedDay = day;
            }

        });
        dayWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onDateChanged(selectedYear, selectedMonth, selectedDay);
            }
        });
    }


    private void setMonths(int year) {
        // 确定月份数
        int begin = 0;
        int countMonth = 0;
        // Four cases mirror setDays. When both bounds fall in this year the months run from
        // minMonth to maxMonth. The minimum year runs from minMonth to 12, so minMonth 3 gives 10
        // months, and the maximum year runs from 1 to maxMonth. Any other year gets all 12.
        if (year == minYear && year == maxYear) {// 同一年
            countMonth = maxMonth - minMonth + 1;
            begin = minMonth;
        } else if (year == minYear) {
            countMonth = 12 - minMonth + 1;
            begin = minMonth;
        } else if (year == maxYear) {
            countMonth = maxMonth;
            begin = 1;
        } else {
            countMonth = 12;
            begin = 1;
        }

        String[] months = DynamicLangController.getPluginStringArray(R.array.month_array_short);
        monthValues = new int[countMonth];
        monthLabels = new String[countMonth];
        for (int i = 0; i < countMonth; i++) {
            monthValues[i] = begin + i;
            // The short month-name array is zero-based, so month m takes entry m minus 1.
            monthLabels[i] = months[begin + i - 1];
        }
        monthWheel.setAdapter(monthLabels);
        // 初始月的位置
        int indexM = getCurrentPosition(selectedMonth, monthValues);
        selectedMonth = monthValues[indexM];
        monthWheel.setCurrentItem(indexM);
        // Receives selectedMonth after it has been snapped to this year's list, so the day wheel
        // matches the month shown.
        setDays(selectedYear, selectedMonth);
    }


    /**
     * Returns date2 minus date1 in days. Copying date2's time of day onto date1 first leaves only
     * the calendar dates differing, and the long division truncates toward zero. A null on either
     * side gives 0.
     */
    private int daysBetween(Calendar date1, Calendar date2) {
        if (date1 == null || date2 == null) {
            return 0;
        }

        Calendar calendar1 = (Calendar) date1.clone();
        calendar1.set(Calendar.HOUR_OF_DAY, date2.get(Calendar.HOUR_OF_DAY));
        calendar1.set(Calendar.MINUTE, date2.get(Calendar.MINUTE));
        calendar1.set(Calendar.SECOND, date2.get(Calendar.SECOND));
        calendar1.set(Calendar.MILLISECOND, date2.get(Calendar.MILLISECOND));
        long time1 = calendar1.getTimeInMillis();
        long time2 = date2.getTimeInMillis();
        return Math.round((time2 - time1) / (1000 * 60 * 60 * 24));
    }

    /**
     * Works on a copy set to midnight, so comparisons ignore time of day and the argument keeps
     * its time.
     */
    private Calendar stripTime(Calendar date) {
        Calendar result = (Calendar) date.clone();
        result.set(Calendar.HOUR_OF_DAY, 0);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MINUTE, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    private void initDates(Calendar date, Calendar minDate, Calendar maxDate) {
        if (date == null) {
            // This constructor reads its month argument as zero-based.
            date = new GregorianCalendar(selectedYear, selectedMonth, selectedDay);
        }

        // 最大日期为13年前的今天
        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.YEAR, -13);
        maxYear = getYear(maxCal);
        maxMonth = getMonth(maxCal);
        maxDay = getDay(maxCal);


        if (minDate == null) {
            minDate = new GregorianCalendar(minYear, minMonth, minDay);
        }
        // 最小日期不早于最大日期时使用默认最小日期
        if (daysBetween(maxCal, minDate) >= 0) {
            minDate = new GregorianCalendar(minYear, minMonth, minDay);
        }
        // From here on the min fields hold a 1-based month, matching the max fields and the wheel
        // values.
        minYear = getYear(minDate);
        minMonth = getMonth(minDate);
        minDay = getDay(minDate);

        // A date outside the inclusive range from minDate to maxCal starts the wheels at the
        // minimum date instead.
        if (!isBetween(date, minDate, maxCal)) {
            selectedYear = minYear;
            selectedMonth = minMonth;
            selectedDay = minDay;
        } else {
            selectedYear = getYear(date);
            selectedMonth = getMonth(date);
            selectedDay = getDay(date);
        }
        // 16岁界限，晚于此日期出生时显示COPPA提示
        today.add(Calendar.YEAR, -16);
        // This must follow the shift of today, since bindViews checks the tip against it; initData
        // needs the bounds and selection computed above.
        bindViews();
        initData();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.dialog_title);
        coppaView = (TextView) findViewById(R.id.coppa_tv);
        Calendar cal = Calendar.getInstance();
        cal.set(selectedYear, selectedMonth - 1, selectedDay);
        updateTipVisibility(cal);
        findViewById(R.id.reminder_no).setOnClickListener(new ReminderNoClickListener(this));
        findViewById(R.id.reminder_yes).setOnClickListener(new ReminderYesClickListener(this));
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal reports once, with the last wheel selection, whether or not it
                // was confirmed.
                if (confirmed) {
                    notifySelected(true, selectedYear, selectedMonth, selectedDay);
                } else {
                    notifySelected(false, selectedYear, selectedMonth, selectedDay);
                }
            }
        });
    }

    /**
     * Inclusive at both ends after the time of day is stripped; any null argument gives false.
     */
    private boolean isDateInRange(Calendar date, Calendar startDate, Calendar endDate) {
        boolean result = false;
        if (date != null && startDate != null && endDate != null) {
            date = stripTime(date);
            startDate = stripTime(startDate);
            endDate = stripTime(endDate);
            long time = date.getTimeInMillis();
            result = startDate.getTimeInMillis() <= time
                    && endDate.getTimeInMillis() >= time;
            return result;
        }
        return result;
    }


    /**
     * Exceptions from dismiss are printed and swallowed, so a failing dismiss does not escape the
     * click handlers.
     */
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_reminder_new_intl;
    }

    /**
     * Left empty; all setup runs from the constructor through initDates.
     */
    @Override
    public void initUI(Object... params) {

    }

    @Override
    public void initDatas(Object... params) {

    }

    @Override
    public void setTitle(CharSequence title) {
        // Ignored until titleView is bound, and for null or empty text; a title that is applied
        // also makes the view visible.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleSize(float textSize) {
        if (titleView != null) {
            // The size is taken in pixels, and the call is ignored before the views are bound.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setAgeLimitEnabled(boolean ageLimitEnabled) {
        this.ageLimitEnabled = ageLimitEnabled;
    }

}
