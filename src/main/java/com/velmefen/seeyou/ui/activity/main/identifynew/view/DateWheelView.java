/*
 * A vertical LinearLayout that inflates a layout with three non-cyclic WheelViews for year, month
 * and day and two buttons, and keeps the picked date inside a min/max range. The wheels exist only
 * after a configuration call: setDateRange and its shortcuts go through applyCalendars, and the
 * deprecated init methods go through applyArgs. Both set the range and the selection, bind the
 * buttons and build the wheels. Building cascades from setYears to setMonths to setDays, each
 * snapping the selection to a listed value. When a wheel stops scrolling, the wheels that depend
 * on it are rebuilt and onDateScrolled fires.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velmefen.seeyou.R;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 时间滚轮弹窗
 * <p>
 * Year 可设置范围 使用 {@link #initWithRangeTitleRes(Context, int, int, int, int, boolean, int, int, int)}
 *
 */

public class DateWheelView extends LinearLayout {


    /**
     * 时间控件选择监听器
     */
    public interface OnDataChangedListener {
        /**
         * confirmed is true after the confirm button and false after cancel or before any press;
         * month runs 1 to 12.
         */
        void onDataChanged(boolean confirmed, int year, int month, int day);
        /**
         * Fired when a wheel stops scrolling, after the dependent wheels are rebuilt, so the
         * values are already clamped to the range.
         */
        void onDateScrolled(int year, int month, int day);
    }

    /**
     * These arrays are static, so one set is shared by every instance. The wheel change listeners
     * map a wheel position to a value through them, and each rebuild replaces them.
     */
    public static int[] yearValues;
    public static int[] monthValues;
    public static int[] dayValues;
    public static String[] yearLabels;
    public static String[] monthLabels;
    public static String[] dayLabels;

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    /**
     * Package-private so the cancel and confirm listeners can set it before they call onPicked.
     */
    boolean confirmed = false;
    /**
     * Month and day are 1-based. Every configuration call replaces these starting values before
     * the wheels are built.
     */
    private int selectedYear = 2013;
    private int selectedMonth = 8;
    private int selectedDay = 1;

    /**
     * Upper bound of the range, with a 1-based month, set by applyArgs or applyCalendars.
     */
    private int maxYear;
    private int maxMonth;
    private int maxDay;

    /**
     * Both configuration paths overwrite all three lower bounds before setupWheels runs, so
     * neither the 1900 nor the zero month and day ever builds a wheel.
     */
    private int minYear = 1900;
    private int minMonth;
    private int minDay;
    /**
     * When true, applyArgs ignores any given minimum and uses 1990-01-01 to January 1 twenty years
     * ahead. A call that omits it keeps its last value.
     */
    private boolean useDefaultRange = true;

    OnDataChangedListener dataChangedListener;
    private TextView titleView;

    /**
     * The constructors only inflate and pre-measure; titleView and the wheels stay null until a
     * configuration call such as setDateRange.
     */
    public DateWheelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DateWheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DateWheelView(Context context) {
        super(context);
        initView();
    }

    @Deprecated
    /**
     * 该接口属于{@link #initWithTitleRes}的一种简化版，请使用 initWithRangeTitleRes
     */
    public void initWithFlag(Context ctx, int defaultYear, int defaultMonth, int defaultDay,
                                    boolean useBeforeDate) {
        // A title resource of -1 is what initWithTitleRes treats as no title.
        initWithTitleRes(ctx, defaultYear, defaultMonth, defaultDay, -1, useBeforeDate);
    }

    public void setDate(Calendar defaultCalendar) {
        setDateWithTitle(defaultCalendar, "");
    }

    /**
     * Selects today with the default range of 1990-01-01 to December 31 twenty years ahead; the
     * empty title leaves the title unchanged.
     */
    public void initDefault(){
        setDate(null);
    }

    public void setDateWithTitle(Calendar defaultCalendar,String titleStr) {
        setDateWithMax(defaultCalendar, titleStr, null);
    }

    public void setDateWithMax(Calendar defaultCalendar, String titleStr, Calendar maxCalenda) {
        setDateRange(defaultCalendar, titleStr, maxCalenda, null);
    }

    public void setDateRange(Calendar defaultCalendar, String titleStr, Calendar minCalendar, Calendar maxCalenda) {
        // Null calendars fall back to defaults in applyCalendars. The title is set after it
        // because bindButtons looks up titleView, and before the first configuration setTitle does
        // nothing.
        applyCalendars(defaultCalendar, minCalendar, maxCalenda);
        setTitle(titleStr);
    }

    /**
     * @param context
     * @param defYear 默认年
     * @param defMonth 默认月
     * @param defDate 默认日
     * @param title 标题
     */
    @Deprecated
    /**
     * 该接口已弃用，请使用 initWithRangeTitleRes
     */
    public void initWithTitle(Context context, int defYear, int defMonth, int defDate, String title) {
        // With only three arguments, applyArgs keeps useDefaultRange and resets the minimum to
        // 1990-01-01.
        applyArgs(defYear, defMonth, defDate);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
    }

    @Deprecated
    /**
     * 该接口已弃用，请使用 initWithRangeTitleRes
     */
    public void initWithDate(Context context, int defYear, int defMonth, int defDate) {
        initWithFlag(context, defYear, defMonth, defDate, false);
    }

    @Deprecated
    /**
     * 该接口已弃用，请使用 initWithRangeTitleRes
     */
    public void initWithRange(Context context, int defYear, int defMonth, int defDate, String title, boolean useBeforeDate
            , int rangeY, int rangeM, int rangeD) {
        applyArgs(defYear, defMonth, defDate, useBeforeDate, rangeY, rangeM, rangeD);
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
    }

    @Deprecated
    /**
     * 该接口已弃用，请使用 initWithRangeTitleRes
     */
    public void initWithTitleRes(Context ctx, int defaultYear, int defaultMonth, final int defaultDay,
                                            int titleRes, boolean useBeforeDate) {
        applyArgs(defaultYear, defaultMonth, defaultDay, useBeforeDate);
        // -1 means no title; otherwise the resource text is shown after the prefix 选择.
        if (titleRes != -1) {
            titleView.setText("选择" + ctx.getString(titleRes));
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param context
     * @param defYear 默认年
     * @param defMonth 默认月
     * @param defDate 默认日
     * @param titleRes 标题
     * @param useBeforeDate 如果useBeforeDate==true则默认使用 1990年~ 当前的20年后的时间，如果为false则显示 rangeY/rangeM/rangeD ~ 当前时间
     * @param rangeY 自定义设置可选范围的最小年
     * @param rangeM 自定义设置可选范围的最小月
     * @param rangeD 自定义设置可选范围的最小日
     */
    @Deprecated
    /**
     * 该接口已弃用，请使用 {@link #setDateRange(Calendar, String, Calendar, Calendar)}设置范围
     */
    public void initWithRangeTitleRes(Context context, int defYear, int defMonth, int defDate, int titleRes,
                                                 boolean useBeforeDate, int rangeY, int rangeM, int rangeD) {
        applyArgs(defYear, defMonth, defDate, useBeforeDate, rangeY, rangeM, rangeD);
        if (titleRes != -1) {
            titleView.setText(titleRes);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建时调用
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as root attaches the layout and returns this view itself, so vv is
        // the DateWheelView, whose layout params may still be null here.
        View vv = View.inflate(getContext(), getLayoutId(), this);
        measureView(vv);
    }

    @Deprecated
    /**
     *该接口为deprecated接口 建议使用其他方法往内部参数
     */
    private void applyArgs(Object... args) {
        // Arguments are positional: 0 to 2 are the selected date, 3 is useDefaultRange, 4 to 6 are
        // the minimum date and 7 is a Calendar for the maximum. An argument of the wrong type
        // fails with ClassCastException. The selection is not range-checked here; the setYears
        // cascade snaps it later.
        selectedYear = (Integer) args[0];
        selectedMonth = (Integer) args[1];
        selectedDay = (Integer) args[2];
        if (args.length > 3) {
            useDefaultRange = (boolean) args[3];
        }

        if (args.length > 4) {
            minYear = (Integer) args[4];
            minMonth = (Integer) args[5];
            minDay = (Integer) args[6];
        } else {
            minYear = 1990;
            minMonth =1;
            minDay = 1;
        }

        Calendar calendar;
        // Without an explicit maximum, the maximum is today. With useDefaultRange it is January 1
        // twenty years ahead and the minimum is forced back to 1990-01-01; in 2024 that gives
        // 1990-01-01 to 2044-01-01, so 2044 offers only January 1.
        if (args.length == 8) {
             calendar = (Calendar) args[7];
        }else {
            calendar = Calendar.getInstance();
            if (useDefaultRange) {
                minYear = 1990;
                minMonth = 1;
                minDay = 1;
                calendar.set(calendar.get(Calendar.YEAR) + 20, 0, 1);
            }
        }
        maxYear = calendar.get(Calendar.YEAR);
        maxMonth = calendar.get(Calendar.MONTH) + 1;
        maxDay = calendar.get(Calendar.DATE);
        // bindButtons also looks up titleView, which the calling init method writes right after
        // this returns, and each call installs fresh button listeners.
        bindButtons();
        setupWheels();
    }

    private void applyCalendars(Calendar defaultCalendar, Calendar minCalendar, Calendar maxCalendar) {
        // Null arguments default to today, 1990-01-01 and December 31 twenty years ahead.
        if (defaultCalendar == null) {
            defaultCalendar = Calendar.getInstance();
        }
        selectedYear = getYear(defaultCalendar);
        selectedMonth = getMonth(defaultCalendar);
        selectedDay = getDay(defaultCalendar);

        if (minCalendar == null) {
            minCalendar = new GregorianCalendar(1990, 0, 1);
        }
        minYear = getYear(minCalendar);
        minMonth = getMonth(minCalendar);
        minDay = getDay(minCalendar);

        if (maxCalendar == null) {
            maxCalendar = Calendar.getInstance();
            // Month 11 is December; only the date is read, so the time of day kept from
            // getInstance has no effect.
            maxCalendar.set(maxCalendar.get(Calendar.YEAR) +20, 11, 31);
        }
        maxYear = getYear(maxCalendar);
        maxMonth = getMonth(maxCalendar);
        maxDay = getDay(maxCalendar);

        // If isInRange rejects the default, the selection snaps to the minimum date; a default of
        // 1985-05-05 with the default minimum becomes 1990, 1, 1.
        if (!isInRange(defaultCalendar, minCalendar, maxCalendar)) {
            selectedYear = minYear;
            selectedMonth = minMonth;
            selectedDay = minDay;
        }
        bindButtons();
        setupWheels();
    }

    private boolean isInRange(Calendar defaultCalendar, Calendar min, Calendar max) {
        return CalendarHelper.isWithinDayRange(defaultCalendar, min, max);
    }

    public int getLayoutId() {
        return R.layout.layout_user_mode_setting_date_view;
    }

    /**
     * 预先测量 inflate 出来的视图的宽高
     */
    private void measureView(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        // Without params, the width falls back to match-parent and the height to wrap-content.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so only a fixed positive width gives an
        // EXACTLY spec.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height = p.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly; a wrap or match height is measured
        // UNSPECIFIED, so the content decides.
        if (height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        v.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 绑定控件
     */
    private void bindButtons() {
        titleView = (TextView) findViewById(R.id.dialog_title);
        // Each call replaces the click listeners with new instances bound to this view.
        findViewById(R.id.reminder_no).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.reminder_yes).setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * 初始化滚轮
     */
    private void setupWheels() {
        yearWheel = (WheelView) findViewById(R.id.pop_wv_day);
        monthWheel = (WheelView) findViewById(R.id.pop_wv_hour);
        dayWheel = (WheelView) findViewById(R.id.pop_wv_minute);
        // Non-cyclic, so scrolling stops at the first and last entry of each range.
        yearWheel.setCyclic(false);
        monthWheel.setCyclic(false);
        dayWheel.setCyclic(false);
        final int color = SkinManager2.getInstance().getColor(R.color.black_a);
        yearWheel.setTextSelectorColor(color);
        monthWheel.setTextSelectorColor(color);
        dayWheel.setTextSelectorColor(color);
        // The year wheel runs from minYear to maxYear, and the listeners are attached only after
        // this first population.
        setYears(maxYear);
        setListeners();
    }

    /**
     * 设置数据源
     */
    private void setYears(int leastYear) {
        try {
            // The count is inclusive: minYear 1990 and maxYear 2044 give 55 years, 1990 to 2044.
            int length = leastYear - minYear + 1;
            // If the maximum year is before the minimum, the arrays are empty, indexOfValue
            // returns 0 and yearValues[0] throws. The catch below then swallows it, leaving the
            // month and day wheels as they were.
            if (length < 0) {
                length = 0;
            }
            yearValues = new int[length];
            yearLabels = new String[length];
            for (int i = 0; i < length; i++) {
                int y = minYear + i;
                yearValues[i] = y;
                yearLabels[i] = y + "年";
            }
            yearWheel.setAdapter(yearLabels);
            yearWheel.requestLayout();
            int index = indexOfValue(selectedYear, yearValues);
            // Snaps the selection to a listed year; a missing year falls to the middle entry, so
            // 1980 in 1990 to 2044 gives index 27, which is 2017.
            selectedYear = yearValues[index];
            yearWheel.setCurrentItem(index);
            setMonths(selectedYear);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMonths(int year) {
        int monthStart = 1;
        int monthLength;
        // For a range of 1990-03 to 2044-01, 1990 lists months 3 to 12, 2044 lists only 1 and any
        // year between lists 1 to 12. A single-year range from 3 to 7 lists 3 to 7.
        if (year == minYear && year == maxYear) {
            monthLength = maxMonth - minMonth + 1;
            monthStart = minMonth;
        } else {
            if (year == minYear) {
                monthStart = minMonth;
                monthLength = 12 - minMonth + 1;
            } else if (year == maxYear) {
                monthLength = maxMonth;
            } else {
                monthLength = 12;
            }
        }

        monthValues = new int[monthLength];
        monthLabels = new String[monthLength];
        for (int i = 0; i < monthLength; i++) {
            int m = monthStart + i;
            monthValues[i] = m;
            monthLabels[i] = m + "月";
        }

        monthWheel.setAdapter(monthLabels);
        monthWheel.requestLayout();
        int index = indexOfValue(selectedMonth, monthValues);
        // A month not offered for the new year falls to the middle entry, so setDays receives a
        // month the wheel shows.
        selectedMonth = monthValues[index];
        monthWheel.setCurrentItem(index);

        int month = selectedMonth;
        setDays(selectedYear, month);
    }

    private void setDays(int year, int month) {
        // Keeps month inside the boundary months of the range; the day bounds below apply only
        // when both year and month hit a boundary.
        if (year == minYear && month < minMonth) {
            month = minMonth;
        } else if (year == maxYear && month > maxMonth) {
            month = maxMonth;
        }
        int daysOfMonth = getDaysInMonth(year, month);
        int dayOfMonth = 1;
        // With a minimum of 1990-03-15, March 1990 starts at 15 and lists 31 - 15 + 1 = 17 days.
        // With a maximum of 2044-01-01, January 2044 lists only day 1. When min and max share a
        // month, only minDay to maxDay is listed.
        if (year == minYear && month == minMonth && year == maxYear && month == maxMonth) {
            daysOfMonth = maxDay - minDay +1;
            dayOfMonth = minDay;
        } else if (year == minYear && month == minMonth) {
            daysOfMonth = daysOfMonth - minDay + 1;
            dayOfMonth = minDay;
        } else if (year == maxYear && month == maxMonth) {
            daysOfMonth = maxDay;
        }

        dayValues = new int[daysOfMonth];
        dayLabels = new String[daysOfMonth];
        for (int i = 0; i < daysOfMonth; i++) {
            int d = dayOfMonth + i;
            dayValues[i] = d;
            dayLabels[i] = d + "日";
        }

        dayWheel.setAdapter(dayLabels);
        dayWheel.requestLayout();
        int index = indexOfValue(selectedDay, dayValues);
        // A day missing from the rebuilt list falls to the middle; day 31 in a 28-day February
        // becomes index 14, which is day 15.
        selectedDay = dayValues[index];
        dayWheel.setCurrentItem(index);
    }

    private void setListeners() {
        // onChanged only records the value, and dependent wheels are rebuilt when scrolling
        // finishes, so during a scroll the month and day arrays still belong to the previous year.
        yearWheel.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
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
                // setMonths also rebuilds the day wheel, so the date is clamped to the range
                // before onDateScrolled reports it.
                setMonths(selectedYear);

                if (dataChangedListener != null) {
                    dataChangedListener.onDateScrolled(selectedYear, selectedMonth, selectedDay);
                }
            }
        });

        monthWheel.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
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
                // Only the day wheel depends on the month.
                setDays(selectedYear, selectedMonth);

                if (dataChangedListener != null) {
                    dataChangedListener.onDateScrolled(selectedYear, selectedMonth, selectedDay);
                }
            }
        });

        dayWheel.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedDay = dayValues[newValue];
            }
        });

        dayWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // A day change affects no other wheel, so only the listener is told.
                if (dataChangedListener != null) {
                    dataChangedListener.onDateScrolled(selectedYear, selectedMonth, selectedDay);
                }
            }
        });
    }

    private int getDaysInMonth(int year, int month) {
        // Day is set to 1 before rolling so that today's day of month, such as 31, cannot carry
        // the date into the next month. Rolling DATE by -1 from day 1 wraps to the last day of the
        // same month, so February 2024 gives 29.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.roll(Calendar.DATE, -1);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 如果找不到value，默认返回中间的值。
     */
    private int indexOfValue(int value, int[] arrays) {
        // Returns the first match; an empty array gives 0, which the callers then use as an index.
        for (int i = 0; i < arrays.length; i++) {
            if (value == arrays[i]) {
                return i;
            }
        }
        return arrays.length / 2;
    }

    /**
     * 子类可以继承重写
     */
    public void onPicked() {

    }

    /**
     * 通知数据产生了变化
     */
    public void notifyDataChanged() {
        // The button handlers call onPicked, not this method, so the result reaches the listener
        // only when an onPicked override or the host calls it.
        if (dataChangedListener == null) {
            return;
        }
        // Both branches pass the current confirmed flag with the selection as it stands.
        if (confirmed) {
            dataChangedListener.onDataChanged(true, selectedYear, selectedMonth, selectedDay);
        } else {
            dataChangedListener.onDataChanged(false, selectedYear, selectedMonth, selectedDay);
        }
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        dataChangedListener = listener;
    }

    public OnDataChangedListener getOnDataChangedListener() {
        return dataChangedListener;
    }

    public Object[] getResultInfo() {
        // The order is confirmed, year, month from 1 to 12, then day, boxed as a Boolean and
        // Integers.
        return new Object[] { confirmed, selectedYear, selectedMonth, selectedDay };
    }

    private int getYear(Calendar calendar){
        return calendar.get(Calendar.YEAR);
    }

    private int getMonth(Calendar calendar){
        // Calendar.MONTH is 0-based, so January 0 becomes 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    private int getDay(Calendar calendar){
        return calendar.get(Calendar.DATE);
    }

    public void setTitle(CharSequence title) {
        // Does nothing before the first configuration call, when titleView is still null, and an
        // empty title never hides one already shown.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleSize(float textSize) {
        if (titleView != null) {
            // The size is taken in pixels, not scaled sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
}
