/*
 * Bottom dialog with three cascading wheels for picking a year, month and day between a minimum
 * and a maximum date. The constructor turns the selection, minimum and maximum into int fields and
 * then binds the buttons and fills the wheels. The year list is built once. Each wheel rebuild
 * triggers the next level down: years rebuild months, and months rebuild days. Each rebuild snaps
 * the selection to an allowed entry. While a wheel moves, its change listener only records the
 * value; when scrolling stops, the dependent wheels are rebuilt and onScrollFinish receives the
 * current date. On dismiss, onSelectedResult reports the date with whether the confirm flag was
 * set.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Abstract: subclasses implement onScrollFinish for live updates while the wheels scroll and
 * onSelectedResult for the final outcome.
 */
public abstract class BirthdayPickerDialog extends com.oblatia.framework.ui.widgets.wheel.BaseDialog {

    // 最小年份
    private int minYear = 1900;
    // 最小月份
    private int minMonth = 0;//实际是1月
    // 最小日期
    private int minDay = 1;
    // 最大年份，不能选择大于这个年份
    private int maxYear;
    // 最大月份
    private int maxMonth;
    // 最大日子
    private int maxDay;
    //是否检测年龄
    private boolean checkAge;
    // 选中的生日
    private int selectedYear = 2000;
    /**
     * With selectedYear these defaults mean 15 June 2000 when no date is passed, because
     * GregorianCalendar months start at 0; initDates then stores the month 1-based, as 6.
     */
    private int selectedMonth = 5;
    private int selectedDay = 15;
    // 年份
    public static int[] yearValues;
    /**
     * Label arrays run parallel to the value arrays: wheel index i shows label i and stands for
     * value i. These fields are static, so every instance shares them and each rebuild replaces
     * them.
     */
    public static String[] yearLabels;
    // 以1开始
    public static int[] monthValues;
    /**
     * Month values are 1-based, so they can index the short month names at value minus 1.
     */
    public static String[] monthLabels;
    // 实际几号
    public static int[] dayValues;
    /**
     * Day values are real day numbers, which need not start at 1 in the minimum month.
     */
    public static String[] dayLabels;
    // 生日：年
    private WheelView yearWheel;
    // 生日：月
    private WheelView monthWheel;
    // 生日：日
    private WheelView dayWheel;
    /**
     * Null until bindViews runs; setTitle and setTitleSize do nothing while it is null.
     */
    private TextView titleView;
    /**
     * Set through setConfirmed and read at dismiss to choose the saved flag passed to
     * onSelectedResult.
     */
    private boolean confirmed = false;

    /**
     * 滚动时间结束时的逻捷，比如更新一下标题时间
     *
     * @param selectedYear
     * @param selectedMonth
     * @param selectedDay
     */
    public abstract void onScrollFinish(int selectedYear, int selectedMonth,
                                        int selectedDay);

    /**
     * Called from the dismiss listener with saved equal to the confirmed flag and a 1-based month.
     */
    public abstract void onSelectedResult(boolean saved, int selectedYear, int selectedMonth,
                                          int selectedDay);

    /**
     * The shorter constructors pass nulls and an empty title down; null dates fall back to the
     * defaults in initDates.
     */
    public BirthdayPickerDialog(Activity context) {
        this(context, null);
    }

    public BirthdayPickerDialog(Activity context, Calendar selectDate) {
        this(context, selectDate, "");
    }

    public BirthdayPickerDialog(Activity context, Calendar selectDate, String title) {
        this(context, selectDate, title, null);
    }

    public BirthdayPickerDialog(Activity context, Calendar selectDate, String title, Calendar minDate) {
        this(context, selectDate, title, minDate, null);
    }

    public BirthdayPickerDialog(Activity context, Calendar selectDate, String title, Calendar minDate, Calendar maxDate) {
        super(context);
        // initDates binds the views and fills the wheels before the title is applied, because
        // setTitle needs titleView to be bound.
        initDates(selectDate, minDate, maxDate);
		setTitle(title);
    }

    /**
     * Takes a 1-based month. Setting the 1st and rolling the date back one day wraps within the
     * same month to its last day, since roll leaves month and year alone. For example, 2024 and
     * month 2 give 29.
     */
    private int getCountDayInMonth(int year, int month) {
        // the day of the month recomputed each time needed
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDays = calendar.get(Calendar.DATE);
        return maxDays;
    }

    /**
     * Returns the index of current in value, or the middle index when it is absent, e.g. 4 for a
     * 9-entry array; an empty array gives 0.
     */
    private int getCurrentPosition(int current, int[] value) {
        for (int i = 0; i < value.length; i++) {
            if (current == value[i]) {
                return i;
            }
        }
        return value.length / 2;
    }


    private int getDay(Calendar cal) {
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Converts Calendar's 0-based month to the 1-based months used by the fields and arrays here.
     */
    private int getMonth(Calendar cal) {
        return cal.get(Calendar.MONTH) + 1;
    }

    private int getYear(Calendar cal) {
        return cal.get(Calendar.YEAR);
    }

    /**
     * Looks up the three wheels in year, month, day order and makes them non-cyclic with the
     * skin's black text color. It then builds the year list, which cascades into months and days.
     * Listeners are attached only after this initial fill.
     */
    private void initData() {
        yearWheel = (WheelView) findViewById(R.id.pop_wv_day);
        monthWheel = (WheelView) findViewById(R.id.pop_wv_hour);
        dayWheel = (WheelView) findViewById(R.id.pop_wv_minute);

        yearWheel.setCyclic(false);
        monthWheel.setCyclic(false);
        dayWheel.setCyclic(false);

        int colorBlack = SkinManager2.getInstance().getColor(R.color.black_a);
        yearWheel.setTextSelectorColor(colorBlack);
        monthWheel.setTextSelectorColor(colorBlack);
        dayWheel.setTextSelectorColor(colorBlack);

        initYears(maxYear);
        setListener();
    }

    /**
     * Builds one entry per year from minYear to startyear inclusive, each labelled with the year
     * plus a localized suffix; 1900 to 2024 gives 125 entries. The selection snaps to its index,
     * or to the middle year if absent, and the months are rebuilt for it. Any exception is printed
     * and swallowed.
     */
    private void initYears(int startyear) {
        try {
            // 开放最小索引和大小
            int size = startyear - minYear + 1;
            // A minimum after the end year gives an empty list instead of a negative array size.
            if (size < 0) size = 0;
            yearValues = new int[size];
            yearLabels = new String[size];
            int index = 0;
            for (int i = minYear; i <= startyear; i++) {
                yearValues[index] = i;
                yearLabels[index] = i + DynamicLangController.getPluginString(R.string.app_BirthdayDialog_string_2);
                index++;
            }
            yearWheel.setAdapter(yearLabels);
            int now = getCurrentPosition(selectedYear, yearValues);
            selectedYear = yearValues[now];
            yearWheel.setCurrentItem(now);
            setMonths(selectedYear);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isBetween(Calendar mNormal, Calendar mStart, Calendar mEnd) {
        return CalendarHelper.isWithinDayRange(mNormal, mStart, mEnd);
    }

    /**
     * Missing dates get defaults: the selection 15 June 2000, the minimum 1 January 1900 and the
     * maximum today, so by default no future date can be chosen. Each Calendar is then split into
     * year, 1-based month and day fields.
     */
    private void initDates(Calendar selectDate, Calendar minDate, Calendar maxDate) {
        if (selectDate == null) selectDate = new GregorianCalendar(selectedYear, selectedMonth, selectedDay);
        selectedYear = getYear(selectDate);
        selectedMonth = getMonth(selectDate);
        selectedDay = getDay(selectDate);

        if (minDate == null) minDate = new GregorianCalendar(minYear, minMonth, minDay);
        minYear = getYear(minDate);
        minMonth = getMonth(minDate);
        minDay = getDay(minDate);

        if (maxDate == null) maxDate = Calendar.getInstance();
        maxYear = getYear(maxDate);
        maxMonth = getMonth(maxDate);
        maxDay = getDay(maxDate);

        // 日期在有效范围之间
        if (!isBetween(selectDate, minDate, maxDate)) {
            selectedYear = minYear;
            selectedMonth = minMonth;
            selectedDay = minDay;
        }

        // Views must be bound before initData, which reads the wheels and the bounds set above.
        bindViews();
        initData();
    }

    /**
     * Builds the day wheel for a 1-based month; in a boundary year the month is first clamped into
     * range. The minimum month runs from minDay to the month's end, e.g. minDay 10 in a 31-day
     * month gives 22 entries, 10 to 31. The maximum month runs from 1 to maxDay. A month that is
     * both runs from minDay to maxDay, e.g. 10 to 20 gives 11 entries.
     */
    private void setDays(int year, int month) {

        if (year == minYear && month < minMonth) month = minMonth;
        else if (year == maxYear && month > maxMonth) month = maxMonth;

        int maxDays = getCountDayInMonth(year, month);
        int minDays = 1;
        if (year == minYear && month == minMonth && year == maxYear && month == maxMonth) {
            minDays = this.minDay;
            maxDays = this.maxDay - this.minDay + 1;
        } else if (year == minYear && month == minMonth) { //如果小于最小年月，则+1
            minDays = this.minDay;
            maxDays = maxDays - this.minDay + 1;
        } else if (year == maxYear && month == maxMonth) {
            maxDays = this.maxDay;
        }

        dayValues = new int[maxDays];
        dayLabels = new String[maxDays];
        for (int i = 0; i < maxDays; i++) {
            dayValues[i] = minDays + i;
            dayLabels[i] = dayValues[i] + DynamicLangController.getPluginString(R.string.app_BirthdayDialog_string_4);
        }

        dayWheel.setAdapter(dayLabels);
        // The previous day snaps to its index or to the middle entry. For example, moving from day
        // 31 into a 30-day month starting at 1 lands on index 15, which is day 16.
        int now = getCurrentPosition(selectedDay, dayValues);
        selectedDay = dayValues[now];
        dayWheel.setCurrentItem(now);
    }

    /**
     * Each change listener only stores the value at the new index. Each finish listener first
     * rebuilds the dependent wheels, the year rebuilding months and days and the month rebuilding
     * days, and then reports the snapped date.
     */
    private void setListener() {
        // 添加变动事件
        yearWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                          int newValue) {
                selectedYear = yearValues[newValue];
            }
        });
        // 添加滚动完成事件
        yearWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // selectedYear was already updated by the year wheel's change listener.
                setMonths(selectedYear);
                onScrollFinish(selectedYear, selectedMonth, selectedDay);
            }
        });

        monthWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                          int newValue) {
                selectedMonth = monthValues[newValue];
            }
        });
        monthWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                setDays(selectedYear, selectedMonth);
                onScrollFinish(selectedYear, selectedMonth, selectedDay);
            }
        });

        dayWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                          int newValue) {
                selectedDay = dayValues[newValue];
            }
        });
        dayWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onScrollFinish(selectedYear, selectedMonth, selectedDay);
            }
        });
    }

    /**
     * Month range for the given year. When it is both the minimum and maximum year, the range is
     * minMonth to maxMonth, e.g. 3 to 7 is 5 entries. The minimum year alone gives minMonth to 12,
     * so 3 gives 10 entries. The maximum year alone gives 1 to maxMonth, and any other year all
     * 12. Labels come from the localized short month array at value minus 1.
     */
    private void setMonths(int year) {
        int max = 12;
        int min = 1;
        if (year == minYear && year == maxYear) {//为最小和最大年
            max = maxMonth;
            min = minMonth;

            max = max - min + 1;
        } else if (year == minYear) {//为选择为最小年
            max = max - minMonth + 1;
            min = minMonth;
        } else if (year == maxYear) {//为选择为最大年
            max = maxMonth;
        }
        String[] months = DynamicLangController.getPluginStringArray(R.array.month_array_short);
        monthValues = new int[max];
        monthLabels = new String[max];
        for (int i = 0; i < max; i++) {
            monthValues[i] = min + i;
            monthLabels[i] = months[monthValues[i] - 1];
        }
        monthWheel.setAdapter(monthLabels);
        int now = getCurrentPosition(selectedMonth, monthValues);
        selectedMonth = monthValues[now];
        monthWheel.setCurrentItem(now);
        // Days are rebuilt from selectedYear, which the callers have already set to this year.
        setDays(selectedYear, selectedMonth);
    }

    /**
     * The cancel and confirm buttons get listener objects holding this dialog. The dismiss
     * listener reports the result on every dismissal, whatever caused it.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.dialog_title);
        findViewById(R.id.reminder_no).setOnClickListener(new BirthdayCancelClickListener(this));
        findViewById(R.id.reminder_yes).setOnClickListener(new BirthdayConfirmClickListener(this));
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (confirmed) {
                    onSelectedResult(true, selectedYear, selectedMonth, selectedDay);
                } else {
                    onSelectedResult(false, selectedYear, selectedMonth, selectedDay);
                }
            }
        });
    }

    // 供点击监听访问私有状态
    static boolean setConfirmed(BirthdayPickerDialog dialog, boolean confirmed) {
        dialog.confirmed = confirmed;
        // Returns the value it stored, so a caller can set and test it in one expression.
        return confirmed;
    }

    static boolean isCheckAge(BirthdayPickerDialog dialog) {
        return dialog.checkAge;
    }

    static int getSelectedYear(BirthdayPickerDialog dialog) {
        return dialog.selectedYear;
    }

    static int getSelectedMonth(BirthdayPickerDialog dialog) {
        return dialog.selectedMonth;
    }

    static int getSelectedDay(BirthdayPickerDialog dialog) {
        return dialog.selectedDay;
    }


    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title leaves the title view as the layout defines it; the constructors
        // pass an empty string by default.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设置标题字体大小
     *
     * @param textSize
     */
    public void setTitleSize(float textSize) {
        if (titleView != null) {
            // The size is taken in raw pixels, not scaled sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setCheckAge(boolean checkAge) {
        this.checkAge = checkAge;
    }

    /**
     * Exceptions from dismiss are printed instead of propagating.
     */
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_reminder_new;
    }


    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }


    /**
     * Empty here, as the wheels are filled from the constructor through initDates.
     */
    @Override
    public void initDatas(Object... datas) {
    }


    @Override
    public void initUI(Object... datas) {
    }
}
