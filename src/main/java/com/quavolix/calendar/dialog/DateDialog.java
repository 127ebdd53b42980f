/*
 * A dialog with three non-cyclic wheels for year, month and day, bounded by a start and an end
 * date. It reports the chosen date through two abstract callbacks: onScrollFinish after each wheel
 * settles, and onSelectedResult when the dialog is dismissed. Each constructor calls one of the
 * initDateDialogDatas overloads, which fills the selection and bounds and then runs
 * initDateDialogUI before initData. Wheel rebuilding cascades one way: initYears calls setMonths,
 * and setMonths calls setDays, so each level clamps the selection before the next level is built.
 * Both buttons set bOk and dismiss, and the dismiss listener turns bOk into the isOk flag.
 */
package com.quavolix.calendar.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.util.DateUtils;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.framework.ui.widgets.wheel.WheelView.OnWheelChangedListener;
import com.oblatia.framework.ui.widgets.wheel.WheelView.OnWheelScrollListener;
import com.oblatia.period.base.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class DateDialog extends BaseDialog {
    /**
     * These value and label arrays are static, so every DateDialog instance shares them and the
     * most recent rebuild wins. Each index matches the position shown by the corresponding wheel.
     */
    public static int[] mYears;// 年
    public static int[] mMonths;// 月
    public static int[] mDays;// 天
    public static String[] mYearStrs;
    public static String[] mMonthStrs;
    public static String[] mDayStrs;
    /**
     * Each wheel is looked up in initData and changes the shared arrays and the s* fields through
     * the listeners set in setListener.
     */
    private WheelView wheelYear;// 年前台
    private WheelView wheelMonth;// 月前台
    private WheelView wheelDay;// 天前台
    /**
     * boolean value to rember is select ok or select cancel
     */
    private boolean bOk = false;
    /**
     * The current selection, with the month counted from 1. Every init path overwrites these
     * defaults, and the wheels keep them in sync through their change listeners.
     */
    private int sYear = 2013;
    private int sMonth = 8;
    private int sDay = 1;
    /**
     * The inclusive bounds of the selectable range. Months count from 1, and every init path
     * assigns all six values.
     */
    private int startOfYear = 1900;
    private int startOfMonth;
    private int startOfDay;
    private int endOfYear;
    private int endOfMonth;
    private int endOfDay;
    /**
     * 是否可以选择今天之后的时间，默认为可选
     */
    private boolean canShowAfterToday = true;
    private TextView tvTitle;// 是否要显示标题;

    @Deprecated
    public DateDialog(Activity activity, int currentYear, int currentMonth,
                      int currentDay) {
        // Chains into the boolean constructor with false, which passes title -1. The range
        // therefore ends today and no title is shown.
        this(activity, currentYear, currentMonth, currentDay, false);
    }

    @Deprecated
    public DateDialog(Activity activity, int currentYear, int currentMonth,
                      int currentDay, String title) {
        super(activity);
        // Three arguments leave canShowAfterToday at its field default of true. In the varargs
        // initializer that means a start of 1990-01-01 and an end of January 1, twenty years from
        // now.
        initDateDialogDatas(currentYear, currentMonth, currentDay);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    @Deprecated
    public DateDialog(Activity activity, int currentYear, int currentMonth,
                      int currentDay, boolean canShowAfterToday) {
        this(activity, currentYear, currentMonth, currentDay, -1, canShowAfterToday);
    }

    @Deprecated
    public DateDialog(Activity activity, int currentYear, int currentMonth,
                      int currentDay, int title, boolean canShowAfterToday) {
        super(activity);
        initDateDialogDatas(currentYear, currentMonth, currentDay,
                canShowAfterToday);
        if (title != -1) {
            // The title is the plugin string calendar_DateDialog_string_1 followed by the given
            // string resource. Passing -1 keeps the title hidden.
            tvTitle.setText(DynamicLangController.getPluginString(R.string.calendar_DateDialog_string_1) + DynamicLangController.getPluginString(title));
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public DateDialog(Activity activity, int currentYear, int currentMonth,
                      int currentDay, int title, boolean canShowAfterToday, boolean hasSpace) {
        super(activity);
        initDateDialogDatas(currentYear, currentMonth, currentDay,
                canShowAfterToday);
        if (title != -1) {
            // With hasSpace false, only the resource string is shown, without the
            // calendar_DateDialog_string_1 prefix.
            tvTitle.setText(hasSpace ? DynamicLangController.getPluginString(R.string.calendar_DateDialog_string_1) + DynamicLangController.getPluginString(title) : DynamicLangController.getPluginString(title));
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    private int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    private int getMonth(Calendar calendar) {
        // Calendar.MONTH counts from 0, so one is added. All month fields in this class count from
        // 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    private int getDay(Calendar calendar) {
        return calendar.get(Calendar.DATE);
    }

    public DateDialog(Activity mActivity, Calendar currentCalendar, String title, Calendar startCalendar, Calendar endCalendar) {
        super(mActivity);
        // The overload with three Calendar parameters runs here, because this call's static types
        // match it exactly and the varargs form is not needed.
        initDateDialogDatas(currentCalendar, startCalendar, endCalendar);
        // An empty title, as passed by the shorter constructors, leaves the title view unchanged.
        setTitle(title);
    }

    public DateDialog(Activity mActivity, Calendar currentCalendar, String title, Calendar startCalendar) {
        this(mActivity, currentCalendar, title, startCalendar, null);
    }

    public DateDialog(Activity mActivity, Calendar currentCalendar, String title) {
        this(mActivity, currentCalendar, title, null);
    }

    public DateDialog(Activity mActivity, Calendar currentCalendar) {
        this(mActivity, currentCalendar, "");
    }

    public DateDialog(Activity mActivity) {
        this(mActivity, null);
    }

    /**
     * 为dateDialog赋值
     *
     * @param currentCalendar 当前日期
     * @param startCalendar   超始日期
     * @param endCalendar     结束日期，如果为null自动设置为当前日期延后20年
     */
    private void initDateDialogDatas(Calendar currentCalendar, Calendar startCalendar, Calendar endCalendar) {
        if (currentCalendar == null) currentCalendar = Calendar.getInstance();
        sYear = getYear(currentCalendar);
        sMonth = getMonth(currentCalendar);
        sDay = getDay(currentCalendar);
        // Without a start, the range begins on 1990-01-01.
        if (startCalendar == null) startCalendar = new GregorianCalendar(1990, Calendar.JANUARY, 1);
        startOfYear = getYear(startCalendar);
        startOfMonth = getMonth(startCalendar);
        startOfDay = getDay(startCalendar);
        if (endCalendar == null) {
            endCalendar = Calendar.getInstance();
            // Without an end, the range ends on December 31, twenty years after the current year.
            endCalendar.set(endCalendar.get(Calendar.YEAR) + 20, Calendar.DECEMBER, 31);
        }
        endOfYear = getYear(endCalendar);
        endOfMonth = getMonth(endCalendar);
        endOfDay = getDay(endCalendar);
        // A current date that DateUtils.isBetween rejects is replaced by the start date. The
        // wheels then open at the earliest allowed day.
        if (!isBetween(currentCalendar, startCalendar, endCalendar)) {
            this.sYear = this.startOfYear;
            this.sMonth = this.startOfMonth;
            this.sDay = this.startOfDay;
        }
        // The UI must be bound first, because initData looks up the wheels and setTitle needs
        // tvTitle.
        initDateDialogUI();
        initData();
    }

    @Deprecated
    public DateDialog(Activity activity, int currentYear, int currentMonth,
                      int currentDay, String title, boolean canShowAfterToday, int startOfYear, int startOfMonth, int startOfDay) {
        super(activity);
        // Seven arguments: the start date is taken from the caller unless canShowAfterToday is
        // true. In that case the start is reset to 1990-01-01.
        initDateDialogDatas(currentYear, currentMonth, currentDay,
                canShowAfterToday, startOfYear, startOfMonth, startOfDay);
        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    @Deprecated
    public DateDialog(Activity activity, int currentYear, int currentMonth,
                      int currentDay, int title, boolean canShowAfterToday, int startOfYear, int startOfMonth, int startOfDay) {
        super(activity);
        initDateDialogDatas(currentYear, currentMonth, currentDay,
                canShowAfterToday, startOfYear, startOfMonth, startOfDay);
        if (title != -1) {
            // Calls the setText(int) overload, so title is read as a string resource id without
            // the prefix used elsewhere.
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Arguments: year, month, day, then optionally canShowAfterToday,
     * start year, start month, start day and the end Calendar.
     */
    @Deprecated
    private void initDateDialogDatas(Object... args) {
        // The first three arguments must be Integer and the fourth Boolean; any other type throws
        // ClassCastException. The constructors here pass three, four or seven arguments.
        sYear = (Integer) args[0];
        sMonth = (Integer) args[1];
        sDay = (Integer) args[2];
        if (args.length > 3) {
            canShowAfterToday = (Boolean) args[3];
        }
        if (args.length > 4) {
            startOfYear = (Integer) args[4];
            startOfMonth = (Integer) args[5];
            startOfDay = (Integer) args[6];
        } else {
            startOfYear = 1990;
            startOfMonth = 1;
            startOfDay = 1;
        }
        Calendar endCalendar;
        // Only eight arguments supply an explicit end Calendar.
        if (args.length == 8) {// 自带结束时间
            endCalendar = (Calendar) args[7];
        } else {
            // Without an explicit end, the range ends today when canShowAfterToday is false. When
            // it is true, the range ends on January 1, twenty years ahead, and the start is forced
            // back to 1990-01-01, replacing any start that was passed in.
            endCalendar = Calendar.getInstance();
            if (canShowAfterToday) {
                startOfYear = 1990;
                startOfMonth = 1;
                startOfDay = 1;
                int yearLimit = endCalendar.get(Calendar.YEAR) + 20;// 向后20年
                endCalendar.set(yearLimit, Calendar.JANUARY, 1);
            }
        }
        endOfYear = endCalendar.get(Calendar.YEAR);
        endOfMonth = endCalendar.get(Calendar.MONTH) + 1;// 从0开始
        endOfDay = endCalendar.get(Calendar.DATE);// 月份中的第几天
        initDateDialogUI();
        initData();
    }

    @Override
    public void setTitle(CharSequence title) {// 如果设置了新的title，能改变掉默认title
        // Null or empty titles are ignored so the existing title stays. The null check covers
        // calls made before initDateDialogUI has bound tvTitle.
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleSize(float size) {
        if (tvTitle != null) {
            // The size is read as raw pixels, not sp.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * 初始化UI控件
     */
    private void initDateDialogUI() {
        tvTitle = (TextView) findViewById(R.id.dialog_title);
        // Cancel stores false and Confirm stores true in bOk before dismissing. The dismiss
        // listener reads that flag.
        findViewById(R.id.reminder_no).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.reminder_yes).setOnClickListener(new ConfirmClickListener(this));
        // Every dismissal reports the current selection, including ones from neither button. Since
        // bOk starts false, those dismissals report isOk false.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bOk) {
                    onSelectedResult(true, sYear, sMonth, sDay);
                } else {
                    onSelectedResult(false, sYear, sMonth, sDay);
                }
            }
        });
    }

    @Override
    public void initUI(Object... args) {

    }

    @Override
    public void initDatas(Object... args) {
    }

    /**
     * Any exception thrown by dismiss is printed and not rethrown, so the button handlers never
     * throw from it.
     */
    public void dismissDialogEx() {
        try {
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id looked up here: dialog_title, reminder_no,
        // reminder_yes, the three pop_wv wheels and rootView.
        return R.layout.dialog_layout_reminder_new;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    // 初始化时间控件
    private void initData() {
        // pop_wv_day holds the year wheel, pop_wv_hour the month wheel and pop_wv_minute the day
        // wheel.
        wheelYear = (WheelView) findViewById(R.id.pop_wv_day);
        wheelMonth = (WheelView) findViewById(R.id.pop_wv_hour);
        wheelDay = (WheelView) findViewById(R.id.pop_wv_minute);
        wheelYear.setCyclic(false);
        wheelMonth.setCyclic(false);
        wheelDay.setCyclic(false);
        int textSelectorColor = SkinManager2.getInstance().getColor(R.color.black_a);
        wheelYear.setTextSelectorColor(textSelectorColor);
        wheelMonth.setTextSelectorColor(textSelectorColor);
        wheelDay.setTextSelectorColor(textSelectorColor);
        // Builds the years up to endOfYear, which in turn builds the months and days for the
        // selected year.
        initYears(endOfYear);
        setListener();
    }

    /**
     * 是否在区间java.util.Calendar[]内
     *
     * @param calendar 需要判断的java.util.Calendar
     * @param minCalendarDate 区间的最小时间
     * @param maxCalendarDate 区间的最大时间
     * @return 判断结果
     */
    private boolean isBetween(Calendar calendar, Calendar minCalendarDate, Calendar maxCalendarDate) {
        return DateUtils.isBetween(calendar, minCalendarDate, maxCalendarDate);
    }

    /**
     * 初始化年份
     */
    private void initYears(int endYear) {
        try {
            // The list is inclusive at both ends, for example 1990 to 2045 gives 56 years. A start
            // after the end gives size 0.
            int size = endYear - startOfYear + 1;
            if (size < 0) size = 0;
            mYears = new int[size];
            mYearStrs = new String[size];
            for (int i = 0; i < size; i++) {
                int value = (i + startOfYear);
                mYears[i] = value;
                mYearStrs[i] = value + "";
            }
            wheelYear.setAdapter(mYearStrs);
            // Keeps sYear if it is in the list, or else moves to the middle year. With an empty
            // list, mYears[0] throws, and the catch below prints the error.
            int position = getCurrentPosition(sYear, mYears);
            sYear = mYears[position];
            wheelYear.setCurrentItem(position);
            setMonths(sYear);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置月份
     */
    private void setMonths(int year) {
        int size;
        int start;
        // Example: a range from 1990-03-15 to 2045-12-31. For 1990 this yields start 3 and size
        // 10, so months 3 to 12. For 2045 it yields months 1 to 12. Any year in between gets all
        // 12.
        if (year == startOfYear && year == endOfYear) {// 同年
            start = (int) 1.0 * startOfMonth;
            size = endOfMonth - start + 1;
        } else if (year == startOfYear) {// 超始年
            start = (int) 1.0 * startOfMonth;
            size = 12 - start + 1;// 共12个月
        } else if (year == endOfYear) {// 截止年
            start = 1;
            size = endOfMonth;
        } else {
            start = 1;
            size = 12;
        }
        String[] namedMonth = DynamicLangController.getPluginStringArray(R.array.month_array);
        mMonths = new int[size];
        mMonthStrs = new String[size];
        for (int i = 0; i < size; i++) {
            int value = (i + start);
            mMonths[i] = value;
            // Labels come from the plugin month_array, indexed by month minus one, so the array
            // needs twelve entries.
            mMonthStrs[i] = namedMonth[value - 1];
        }
        wheelMonth.setAdapter(mMonthStrs);
        // A month outside the new year's range, such as month 1 when the year is the start year
        // with months from 3, falls back to the middle item.
        int position = getCurrentPosition(sMonth, mMonths);
        sMonth = mMonths[position];
        wheelMonth.setCurrentItem(position);
        // Rebuilds the days from the clamped sMonth, so the day wheel always matches the month now
        // shown.
        setDays(sYear, sMonth);
    }

    private int getCurrentPosition(int month, int[] months) {
        for (int i = 0; i < months.length; i++) {
            if (month == months[i]) return i;
        }
        // When the value is missing, the middle index is returned, for example index 5 of 12
        // entries. An empty array gives 0.
        return (months.length / 2);
    }

    /**
     * @return the count of the fay in the given month
     */
    private int getCountDayInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // Setting the day to 1 before the month is recomputed keeps the calendar in the requested
        // month, even if today is a day number that month lacks. Rolling the day by -1 then wraps
        // within that month to its last day without changing the month. For example, February 2024
        // gives 29.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 设置日
     */
    private void setDays(int year, int month) {
        int start;
        int size;
        // Clamps a month outside the bounds of the start or end year to the nearest bound before
        // the day count is taken.
        if (year == startOfYear && month < startOfMonth) {
            month = startOfMonth;
        } else if (year == endOfYear && month > endOfMonth) {
            month = endOfMonth;
        }
        int daysForDate = getCountDayInMonth(year, month);
        // Example: a start of 1990-03-15 in a 31-day March gives start 15 and size 17, so days 15
        // to 31. An end date of the 10th gives days 1 to 10.
        if (year == startOfYear && month == startOfMonth && year == endOfYear && month == endOfMonth) {// 同月
            start = (int) 1.0 * startOfDay;
            size = endOfDay - start + 1;
        } else if (year == startOfYear && month == startOfMonth) {// 超始年月
            start = (int) 1.0 * startOfDay;
            size = daysForDate - start + 1;
        } else if (year == endOfYear && month == endOfMonth) {// 截止年月
            start = 1;
            size = endOfDay;
        } else {
            start = 1;
            size = daysForDate;
        }
        mDays = new int[size];
        mDayStrs = new String[size];
        for (int i = 0; i < size; i++) {
            int value = (i + start);
            mDays[i] = value;
            mDayStrs[i] = value + "";
        }
        wheelDay.setAdapter(mDayStrs);
        // A day missing from the new list, such as 31 after moving to a 30-day month, moves to the
        // middle day.
        int position = getCurrentPosition(sDay, mDays);
        sDay = mDays[position];
        wheelDay.setCurrentItem(position);
    }

    /**
     * 设置滚轮监听
     */
    private void setListener() {
        wheelYear.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                    int newValue) {
                // Change listeners only record the value under the wheel while it moves. The
                // dependent wheels are rebuilt once scrolling stops.
                sYear = mYears[newValue];

            }
        });
        wheelYear.setOnScrollListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Rebuilding the months also rebuilds the days, so the callback receives a date
                // that is clamped and valid.
                setMonths(sYear);
                onScrollFinish(sYear, sMonth, sDay);
            }
        });
        wheelMonth.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                    int newValue) {
                sMonth = mMonths[newValue];
            }

        });
        wheelMonth.setOnScrollListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Rebuilds the days for the new month, which may clamp sDay, before reporting the
                // date.
                setDays(sYear, sMonth);
                onScrollFinish(sYear, sMonth, sDay);
            }
        });
        wheelDay.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                    int newValue) {
                sDay = mDays[newValue];
            }

        });
        wheelDay.setOnScrollListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Changing the day affects no other wheel, so it is only reported.
                onScrollFinish(sYear, sMonth, sDay);
            }
        });
    }

    /**
     * Called after any wheel stops scrolling, with the selection already adjusted to the range.
     */
    public abstract void onScrollFinish(int year, int month, int day);

    /**
     * Called once per dismissal, with isOk taken from bOk and the last selected date, months
     * counted from 1.
     */
    public abstract void onSelectedResult(boolean isOk, int year, int month, int day);

    static class CancelClickListener implements View.OnClickListener {
        final DateDialog dateDialog;

        CancelClickListener(DateDialog dateDialog) {
            this.dateDialog = dateDialog;
        }

        @Override
        public void onClick(View v) {
            try {
                // Builds a JoinPoint for this click and passes a closure over this listener, the
                // view and the join point to AspectJFix.aroundOnClick. Any Throwable is rethrown
                // unchanged.
                JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
                AspectJFix aspect = AspectJFix.aspectOf();
                aspect.aroundOnClick(new ClickActionClosureA(new Object[]{this, v, clickJoinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("DateDialog.java", CancelClickListener.class);
            // Builds the static part of the join point once for the class, describing
            // onClick(View) with a void return.
            joinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.DateDialog$1", "android.view.View", "v", "", "void"), 298);
        }

        static final void handleClick(CancelClickListener ajc$this, View v, JoinPoint joinPoint) {
            // The effect of Cancel: the dialog is marked as not confirmed, then dismissed, which
            // triggers onSelectedResult with false.
            ajc$this.dateDialog.bOk = false;
            ajc$this.dateDialog.dismissDialogEx();
        }

        // Rethrows any throwable without wrapping it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T does nothing at run time, so the original Throwable, checked or not,
            // propagates unwrapped. The RuntimeException return type lets callers write "throw
            // rethrow(t)".
            throw (T) thrown;
        }

        private static JoinPoint.StaticPart joinPoint;

        static {
            // Runs when the class is initialised, so joinPoint is set before any onClick can call
            // makeJP with it.
            initJoinPoints();
        }


    }

    static class ConfirmClickListener implements View.OnClickListener {
        final DateDialog dateDialog;

        ConfirmClickListener(DateDialog dateDialog) {
            this.dateDialog = dateDialog;
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
                AspectJFix aspect = AspectJFix.aspectOf();
                // The same as Cancel's onClick, but the closure passed to aroundOnClick is a
                // ButtonClickClosure.
                aspect.aroundOnClick(new ButtonClickClosure(new Object[]{this, v,
                        clickJoinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("DateDialog.java", ConfirmClickListener.class);
            joinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.DateDialog$2", "android.view.View", "v", "", "void"), 307);
        }

        static final void handleClick(ConfirmClickListener ajc$this, View v, JoinPoint joinPoint) {
            // The effect of Confirm: bOk is set before dismissing, so the dismiss listener reports
            // isOk true.
            ajc$this.dateDialog.bOk = true;
            ajc$this.dateDialog.dismissDialogEx();
        }

        // Rethrows any throwable without wrapping it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Same unchecked rethrow as in CancelClickListener.
            throw (T) thrown;
        }

        private static JoinPoint.StaticPart joinPoint;

        static {
            initJoinPoints();
        }


    }
}
