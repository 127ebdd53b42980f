/*
 * An abstract Android dialog with three non-cyclic wheels for year, month and day, kept inside an
 * inclusive start..end date range. Each constructor stores the initial date and range through an
 * initDateDialogDatas overload. That overload wires the buttons and the dismiss listener, then
 * fills the wheels in a cascade: initYears builds the years and calls setMonths, which calls
 * setDays, so each narrower list is rebuilt from the wider selection. Change listeners copy the
 * picked values into sYear, sMonth and sDay, and scroll-finish listeners rebuild the dependent
 * lists and call onScrollFinish. Confirm and cancel clicks go through AspectJ closures that set
 * bOk and dismiss, and the dismiss listener then reports the result through onSelectedResult.
 */
package com.quavolix.calendar.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.util.DateUtils;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.period.base.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Subclasses supply onScrollFinish, which is called whenever a wheel stops, and onSelectedResult,
 * which is called when the dialog is dismissed.
 */
public abstract class DateWheelDialog extends BaseDialog {
    private WheelView wheelYear;
    private WheelView wheelMonth;
    private WheelView wheelDay;
    private TextView tvTitle;

    /**
     * Only setOk writes this, from the confirm and cancel handlers, and the dismiss listener reads
     * it; it stays false unless the confirm handler runs, so any other dismissal reports false.
     */
    private boolean bOk = false;

    /**
     * The current selection, with month 1-based (January is 1). Every init path replaces these
     * defaults before the wheels are filled.
     */
    private int sYear = 2013;
    private int sMonth = 8;
    private int sDay = 1;

    /**
     * Only the varargs initDateDialogDatas reads this; when it is true, that path ignores any
     * given start date and extends the range twenty years ahead.
     */
    private boolean canShowAfterToday = true;

    /**
     * These are the inclusive bounds of the selectable range, with months 1-based. Every init path
     * overwrites all six, so the 1900 default is never used.
     */
    private int startOfYear = 1900;
    private int startOfMonth;

    private int startOfDay;
    private int endOfYear;

    private int endOfMonth;
    private int endOfDay;

    /**
     * Parallel arrays: wheel position i shows the string at index i and stands for the int at
     * index i. They are static, so all instances share them; initYears, setMonths and setDays
     * rebuild them, and the change listeners index into them by wheel position.
     */
    public static String[] mYearStrs;
    public static int[] mYears;
    public static String[] mMonthStrs;
    public static int[] mMonths;
    public static String[] mDayStrs;
    public static int[] mDays;

    @Deprecated
    public DateWheelDialog(Activity activity, int year, int month, int day) {
        // With canShowAfterToday false and no title, the range runs from 1 January 1990 to the
        // current date.
        this(activity, year, month, day, false);
    }

    // 供点击监听设置是否点击了确定
    static boolean setOk(DateWheelDialog dialog, boolean ok) {
        dialog.bOk = ok;
        return ok;
    }

    @Deprecated
    public DateWheelDialog(Activity activity, int year, int month, int day, String title) {
        super(activity);
        // Only three values are passed, so canShowAfterToday keeps its field default of true, and
        // the range runs from 1 January 1990 to 1 January twenty years after the current year.
        initDateDialogDatas(year, month, day);

        // This must follow init, because tvTitle is only looked up in initDateDialogUI; a null or
        // empty title leaves the title view as the layout defines it.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 实例化日期选择对话框
     *
     * @param activity
     * @param year             默认显示的年份
     * @param month            默认显示的月份
     * @param day              默认显示的日期
     * @param canShowAfterToday 是否能显示当前日期之后，即未来的时间
     */
    @Deprecated
    public DateWheelDialog(Activity activity, int year, int month, int day, boolean canShowAfterToday) {
        // -1 is the no-title sentinel that the next constructor checks.
        this(activity, year, month, day, -1, canShowAfterToday);
    }

    /**
     * 实例化日期选择对话框，起始为1990年1月1日
     * 如canShowAfterToday为true，则可选择到20年后
     *
     * @param activity
     * @param year             默认显示的年份
     * @param month            默认显示的月份
     * @param day              默认显示的日期
     * @param titleId           对应的标题
     * @param canShowAfterToday 是否能显示当前日期之后，即未来的时间
     */
    @Deprecated
    public DateWheelDialog(Activity activity, int year, int month, int day, int titleId, boolean canShowAfterToday) {
        super(activity);
        // Four values are passed, so the start is 1 January 1990. The end is 1 January of the
        // current year plus 20 when canShowAfterToday is true, otherwise the current date.
        initDateDialogDatas(year, month, day, canShowAfterToday);

        if (titleId != -1) {
            // The title is the plugin string calendar_DateDialog_string_1 followed directly by the
            // string for titleId, with nothing between them.
            tvTitle.setText(DynamicLangController.getPluginString(R.string.calendar_DateDialog_string_1) + DynamicLangController.getPluginString(titleId));
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 实例化日期选择对话框，起始为1990年1月1日
     * 如canShowAfterToday为true，则可选择到20年后
     *
     * @param activity
     * @param year             默认显示的年份
     * @param month            默认显示的月份
     * @param day              默认显示的日期
     * @param titleId           对应的标题
     * @param canShowAfterToday 是否能显示当前日期之后，即未来的时间
     */
    public DateWheelDialog(Activity activity, int year, int month, int day, int titleId, boolean canShowAfterToday, boolean hasAppPrefix) {
        super(activity);
        initDateDialogDatas(year, month, day, canShowAfterToday);

        if (titleId != -1) {
            // hasAppPrefix chooses between that prefixed text and the titleId string alone.
            tvTitle.setText(hasAppPrefix ? (DynamicLangController.getPluginString(R.string.calendar_DateDialog_string_1) + DynamicLangController.getPluginString(titleId)) : DynamicLangController.getPluginString(titleId));
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 实例化日期选择对话框，起始为startYear ，startMonth ，startDay
     * 如canShowAfterToday为true，则起始为1990年1月1日，可选择到20年后
     *
     * @param activity
     * @param year             默认显示的年份
     * @param month            默认显示的月份
     * @param day              默认显示的日期
     * @param titleId           对应的标题
     * @param canShowAfterToday 是否能显示当前日期之后，即未来的时间
     * @param startYear         开始绘画的年份
     * @param startMonth        开始绘画的月份
     * @param startDay          开始绘画的日期
     */
    @Deprecated
    public DateWheelDialog(Activity activity, int year, int month, int day, int titleId, boolean canShowAfterToday, int startYear, int startMonth, int startDay) {
        super(activity);
        // Seven values are passed, and the given start is used only when canShowAfterToday is
        // false, with the range then ending today. When it is true, the start is replaced by 1
        // January 1990 and the range ends on 1 January twenty years ahead.
        initDateDialogDatas(year, month, day, canShowAfterToday, startYear, startMonth, startDay);

        if (titleId != -1) {
            // This passes the resource id straight to TextView.setText(int) instead of resolving
            // it through DynamicLangController as the other titled constructors do.
            tvTitle.setText(titleId);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 实例化日期选择对话框，起始为startYear ，startMonth ，startDay
     * 如canShowAfterToday为true，则起始为1990年1月1日，可选择到20年后
     *
     * @param activity
     * @param year             默认显示的年份
     * @param month            默认显示的月份
     * @param day              默认显示的日期
     * @param title           对应的标题
     * @param canShowAfterToday 是否能显示当前日期之后，即未来的时间
     * @param startYear         开始绘画的年份
     * @param startMonth        开始绘画的月份
     * @param startDay          开始绘画的日期
     */
    @Deprecated
    public DateWheelDialog(Activity activity, int year, int month, int day, String title, boolean canShowAfterToday, int startYear, int startMonth, int startDay) {
        super(activity);
        initDateDialogDatas(year, month, day, canShowAfterToday, startYear, startMonth, startDay);

        // Only null is checked, so an empty string still makes the title view visible.
        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public DateWheelDialog(Activity activity) {
        // A null selection means the current date; the chain ends with an empty title, no minimum
        // and no maximum, and initDateDialogDatas replaces each with its default.
        this(activity, null);
    }

    public DateWheelDialog(Activity activity, Calendar selectedCalendar) {
        this(activity, selectedCalendar, "");
    }

    public DateWheelDialog(Activity activity, Calendar selectedCalendar, String title) {
        this(activity, selectedCalendar, title, null);
    }

    public DateWheelDialog(Activity activity, Calendar selectedCalendar, String title, Calendar minCalendar) {
        this(activity, selectedCalendar, title, minCalendar, null);
    }

    public DateWheelDialog(Activity activity, Calendar selectedCalendar, String title, Calendar minCalendar, Calendar maxCalendar) {
        super(activity);
        initDateDialogDatas(selectedCalendar, minCalendar, maxCalendar);
        // This runs after init, because setTitle ignores calls while tvTitle is still null.
        setTitle(title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.year_dialog_layout_reminder_new;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    /**
     * This is empty because all setup runs from the constructors through initDateDialogDatas.
     */
    @Override
    public void initDatas(Object... args) {

    }

    @Override
    public void initUI(Object... args) {

    }

    @Override
    public void setTitle(CharSequence title) {
        // tvTitle is null until initDateDialogUI runs, so earlier calls change nothing, and
        // neither do empty titles.
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题字体大小
     *
     * @param size
     */
    public void setTitleSize(float size) {
        if (tvTitle != null) {
            // The size is in pixels, not scaled units.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }


    /**
     * 当滑行完后调用
     *
     * @param year
     * @param month
     * @param day
     */
    abstract public void onScrollFinish(int year, int month, int day);

    /**
     * 停止时刻,bOK，是否点击的ok；year,选择的year；month，选择的month；day，选择的day
     *
     * @param bOK
     * @param year
     * @param month
     * @param day
     */
    abstract public void onSelectedResult(boolean bOK, int year, int month, int day);

    /**
     * Arguments are read by position: m[0..2] are year, month and day, m[3] is canShowAfterToday,
     * m[4..6] are the start year, month and day, and m[7] is the end Calendar. m must have length
     * 3, 4, 7 or 8, and a wrong element type throws ClassCastException.
     */
    @Deprecated
    private void initDateDialogDatas(Object... m) {
        this.sYear = (Integer) m[0];
        this.sMonth = (Integer) m[1];
        this.sDay = (Integer) m[2];

        if (m.length > 3) {
            canShowAfterToday = (Boolean) m[3];
        }

        // 起始年月
        if (m.length > 4) {
            this.startOfYear = (Integer) m[4];
            this.startOfMonth = (Integer) m[5];
            this.startOfDay = (Integer) m[6];
        } else {
            this.startOfYear = 1990;
            this.startOfMonth = 1;
            this.startOfDay = 1;
        }

        Calendar calendar;
        // An eighth argument supplies the end date. Otherwise the end is the current date, or 1
        // January twenty years ahead when canShowAfterToday is true, which also resets the start
        // to 1 January 1990. For example, if the current year is Y, the range is 1990 to Y+20,
        // ending on month 1, day 1.
        if (m.length == 8) {
            calendar = (Calendar) m[7];
        } else {
            calendar = Calendar.getInstance();
            if (canShowAfterToday) {
                this.startOfYear = 1990;
                this.startOfMonth = 1;
                this.startOfDay = 1;
                //取当前年份增加20年的1月1日为结束时间
                calendar.set(calendar.get(Calendar.YEAR) + 20, 0, 1);
            }
        }
        this.endOfYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based; adding 1 keeps the end month 1-based like startOfMonth and
        // sMonth.
        this.endOfMonth = calendar.get(Calendar.MONTH) + 1;
        this.endOfDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The order matters: initDateDialogUI finds tvTitle and the buttons, then initData fills
        // the wheels, which needs every range field already set.
        initDateDialogUI();
        initData();
    }


    /**
     * @param selectedCalendar
     * @param minCalendar
     * @param maxCalendar
     */
    private void initDateDialogDatas(Calendar selectedCalendar, Calendar minCalendar, Calendar maxCalendar) {
        // A null selection becomes the current date and time.
        if (selectedCalendar == null) {
            selectedCalendar = Calendar.getInstance();
        }
        sYear = getYear(selectedCalendar);
        sMonth = getMonth(selectedCalendar);
        sDay = getDay(selectedCalendar);

        if (minCalendar == null) {
            // Month 0 is January in GregorianCalendar.
            minCalendar = new GregorianCalendar(1990, 0, 1);//minCalendar范疇是1990年1月1号之后
        }
        startOfYear = getYear(minCalendar);
        startOfMonth = getMonth(minCalendar);
        startOfDay = getDay(minCalendar);

        if (maxCalendar == null) {
            maxCalendar = Calendar.getInstance();
            // Month 11 is December, so this path ends on 31 December of the current year plus 20,
            // unlike the varargs path, which ends on 1 January.
            maxCalendar.set(maxCalendar.get(Calendar.YEAR) + 20, 11, 31);//maxCalendar默认为20年后的12月31日
        }
        endOfYear = getYear(maxCalendar);
        endOfMonth = getMonth(maxCalendar);
        endOfDay = getDay(maxCalendar);

        // A selection outside the range is replaced by the range start, while one inside keeps its
        // values.
        if (!isBetween(selectedCalendar, minCalendar, maxCalendar)) {//在范疇内的数据，允许改变，不在则 默认范疇的起始值
            sYear = startOfYear;
            sMonth = startOfMonth;
            sDay = startOfDay;
        }

        initDateDialogUI();
        initData();
    }

    /**
     * 判断给定日期是否在最大日期和最小日期之间
     *
     * @param selectedCalendar
     * @param minCalendar
     * @param maxCalendar
     * @return
     */
    private boolean isBetween(Calendar selectedCalendar, Calendar minCalendar, Calendar maxCalendar) {
        return DateUtils.isBetween(selectedCalendar, minCalendar, maxCalendar);
    }


    private void initDateDialogUI() {
        tvTitle = (TextView) findViewById(R.id.dialog_title);
        // Cancel is attached to reminder_no and confirm to reminder_yes; both only set bOk and
        // dismiss, and leave the result to the dismiss listener below.
        findViewById(R.id.reminder_no).setOnClickListener(new CancelClickListener(this));

        findViewById(R.id.reminder_yes).setOnClickListener(new ConfirmClickListener(this));
        // A Dialog keeps a single dismiss listener, so a later setOnDismissListener call on this
        // dialog would stop onSelectedResult from being called.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both branches report the same current selection; only the flag differs.
                if (bOk) {//点击的是确定
                    onSelectedResult(true, sYear, sMonth, sDay);
                } else {
                    onSelectedResult(false, sYear, sMonth, sDay);
                }
            }
        });
    }

    private int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    private int getMonth(Calendar calendar) {
        // Adding 1 converts the 0-based Calendar.MONTH to the 1-based month used throughout this
        // class.
        return calendar.get(Calendar.MONTH) + 1;
    }

    private int getDay(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void initData() {
        // 年
        wheelYear = (WheelView) this.findViewById(R.id.pop_wv_day);
        // 月
        wheelMonth = (WheelView) this.findViewById(R.id.pop_wv_hour);
        // 日
        wheelDay = (WheelView) this.findViewById(R.id.pop_wv_minute);

        wheelYear.setCyclic(false);
        wheelMonth.setCyclic(false);
        wheelDay.setCyclic(false);

        int bluecolor = SkinManager2.getInstance().getColor(R.color.black_a);

        wheelYear.setTextSelectorColor(bluecolor);
        wheelMonth.setTextSelectorColor(bluecolor);
        wheelDay.setTextSelectorColor(bluecolor);

        // initYears fills the year wheel and, through setMonths and setDays, the month and day
        // wheels. The listeners are added only afterwards, so this first positioning does not
        // reach them.
        initYears(endOfYear);
        setListener();
    }

    /**
     * 设置年月日的Listener
     */
    private void setListener() {
        // 年
        wheelYear.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // This updates the selection at each step of a scroll; the month and day lists are
                // rebuilt only when scrolling finishes.
                sYear = mYears[newValue];
            }
        });
        wheelYear.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // This rebuilds the month list for the new year, which clamps sMonth and rebuilds
                // the days, so the reported date lies inside the range.
                setMonths(sYear);
                onScrollFinish(sYear, sMonth, sDay);
            }
        });

        // 月
        wheelMonth.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                sMonth = mMonths[newValue];
            }
        });
        wheelMonth.setOnScrollListener(new WheelView.OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // A month change can change the day count, so only the day list is rebuilt, and
                // sDay may move as setDays describes.
                setDays(sYear, sMonth);
                onScrollFinish(sYear, sMonth, sDay);
            }
        });

        // 日
        wheelDay.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                sDay = mDays[newValue];
            }
        });
        wheelDay.setOnScrollListener(new WheelView.OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Days have no dependent wheel, so the selection is reported as it is.
                onScrollFinish(sYear, sMonth, sDay);
            }
        });
    }

    /**
     * 设置月份，改月份是与年份联动的
     *
     * @param year
     */
    private void setMonths(int year) {
        // type is the number of months listed and start is the first one, with all twelve as the
        // default. For example, with startOfMonth 3 and endOfMonth 6, startOfYear lists 3..12
        // (type 10) and endOfYear lists 1..6 (type 6); if both are the same year, it lists 3..6
        // (type 4).
        int type = 12;
        int start = 1;

        if (year == startOfYear && year == endOfYear) {
            type = endOfMonth - startOfMonth + 1;
            start = startOfMonth;
        } else if (year == startOfYear) {
            start = startOfMonth;
            type = 12 - start + 1;
        } else if (year == endOfYear) {
            type = endOfMonth;
            start = 1;
        }

        // Names are looked up by month-1, so the array needs at least twelve entries in calendar
        // order.
        String[] calendarMonth = DynamicLangController.getPluginStringArray(R.array.month_array);

        mMonths = new int[type];
        mMonthStrs = new String[type];

        for (int i = 0; i < type; i++) {
            mMonths[i] = start + i;
            mMonthStrs[i] = calendarMonth[mMonths[i] - 1];
        }
        wheelMonth.setAdapter(mMonthStrs);

        // This keeps the previous month if the new list contains it, otherwise it picks the middle
        // entry. For example, sMonth 1 with the list 3..12 gives index 10/2 = 5, which is month 8.
        int index = getCurrentPosition(sMonth, mMonths);
        sMonth = mMonths[index];
        wheelMonth.setCurrentItem(index);

        setDays(sYear, sMonth);
    }

    /**
     * 设置日期，该日期和月，年都有联系，根据它们计算出天数
     *
     * @param year
     * @param month
     */
    private void setDays(int year, int month) {
        // The month is clamped to the range's first or last month only for counting days; sMonth
        // itself is not changed here.
        if (year == startOfYear && month < startOfMonth) month = startOfMonth;
        else if (year == endOfYear && month > endOfMonth) month = endOfMonth;
        int days = getCountDayInMonth(year, month);
        int start = 1;
        // start is the first day listed and days is the count. For example, a 30-day start month
        // with startOfDay 15 lists 15..30 (16 days), an end month with endOfDay 10 lists 1..10,
        // and a range inside one month from day 5 to day 20 lists 5..20.
        if (year == startOfYear && month == startOfMonth && year == endOfYear && month == endOfMonth) {
            start = startOfDay;
            days = endOfDay - start + 1;
        } else if (year == startOfYear && month == startOfMonth) {
            start = startOfDay;
            days = days - start + 1;
        } else if (year == endOfYear && month == endOfMonth) {
            days = endOfDay;
        }

        mDays = new int[days];
        mDayStrs = new String[days];

        for (int i = 0; i < days; i++) {
            mDays[i] = start + i;
            mDayStrs[i] = mDays[i] + "";
        }

        wheelDay.setAdapter(mDayStrs);
        // The same keep-or-middle rule applies as for months: sDay 31 is not found after a switch
        // to a 30-day month, so index 30/2 = 15 selects day 16.
        int index = getCurrentPosition(sDay, mDays);
        sDay = mDays[index];
        wheelDay.setCurrentItem(index);
    }

    /**
     * 设置可选的年份
     *
     * @param endIndex
     */
    private void initYears(int endIndex) {
        try {
            // This is the inclusive count of years from startOfYear to endIndex, clamped at zero;
            // for example, a start of 1990 and an end of 2010 give 21 years.
            int type = endIndex - startOfYear + 1;

            if (type < 0) {
                type = 0;
            }

            mYears = new int[type];
            mYearStrs = new String[type];
            for (int i = 0; i < type; i++) {
                mYears[i] = startOfYear + i;
                mYearStrs[i] = mYears[i] + "";
            }

            wheelYear.setAdapter(mYearStrs);
            // With an empty list, getCurrentPosition returns 0 and the lookup below throws; the
            // catch logs it, and the wheels stay unfilled.
            int index = getCurrentPosition(sYear, mYears);
            sYear = mYears[index];
            wheelYear.setCurrentItem(index);

            setMonths(sYear);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 获取当前位置，月，天，年都是一样的
     *
     * @param o
     * @param array
     * @return
     */
    private int getCurrentPosition(int o, int[] array) {
        // This is a linear search by value that returns the first matching index, otherwise
        // length/2, which is 0 for an empty array.
        for (int i = 0; i < array.length; i++) {
            if (o == array[i]) {
                return i;
            }
        }
        return array.length / 2;
    }

    /**
     * 计算指定月份的天数
     *
     * @param year
     * @param month
     * @return
     */
    private int getCountDayInMonth(int year, int month) {
        // The day is set to 1 of the target month and then rolled back by one. Roll wraps within
        // the month without changing it, so the day lands on the last day; for example, year 2023,
        // month 2 gives 28.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    public void dismissDialogEx() {
        // Exceptions from dismiss are printed and swallowed, so the click handlers return
        // normally.
        try {
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 确认点击监听
     */
    static class ConfirmClickListener implements View.OnClickListener {

        ConfirmClickListener(DateWheelDialog yearDateDialog) {
            dateWheelDialog = yearDateDialog;
        }

        final DateWheelDialog dateWheelDialog;

        @Override
        public void onClick(View v) {
            try {
                // This builds a join point for this onClick call, with this listener as both this
                // and target and the clicked view as its one argument. The closure is handed to
                // AspectJFix.aroundOnClick, and onClick itself does no dialog work.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                // The listener, view and join point are packed in this order as closure state;
                // DateWheelConfirmClickClosure reads them back by position.
                AspectJFix.getInstance().aroundOnClick(new DateWheelConfirmClickClosure(
                        new Object[]{this, v, joinPoint}
                ).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // Any Throwable from the advice is rethrown unchanged, including checked ones that
                // onClick cannot declare.
                throw sneakyThrow(throwable);
            }
        }

        /**
         * setOk must come before dismissal, because the dismiss listener reads bOk to report the
         * result; joinPoint is not used here.
         */
        static final void onConfirmClicked(ConfirmClickListener listener, View v,
                                           JoinPoint joinPoint) {
            DateWheelDialog.setOk(listener.dateWheelDialog, true);
            listener.dateWheelDialog.dismissDialogEx();
        }

        // 不声明地重新抛出受检异常
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call site, so the unchecked cast lets the
            // same throwable escape undeclared, and the return type lets callers write throw.
            throw (T) thrown;
        }

        static {
            // This runs when the class is initialized, so the static part exists before any
            // onClick call.
            createJoinPoints();
        }
        /**
         * The field has no initializer, so the value stored by the static block above is not
         * overwritten later in class initialization.
         */
        private static JoinPoint.StaticPart onClickStaticPart;

        private static void createJoinPoints() {
            Factory makeSJP =
                    new Factory("YearDateDialog.java", ConfirmClickListener.class);
            // This describes a public void onClick(View v) method execution; it is created once
            // and shared by every click on every instance.
            onClickStaticPart = makeSJP.makeSJP("method-execution",
                    makeSJP.makeMethodSig("1", "onClick",
                            "com.quavolix.calendar.dialog.YearDateDialog$2", "android.view.View", "v", "",
                            "void"), 306);
        }
    }

    /**
     * This mirrors ConfirmClickListener for the cancel button, with its own static part and a
     * cancel closure.
     */
    static class CancelClickListener implements View.OnClickListener {

        final DateWheelDialog dateWheelDialog;

        CancelClickListener(DateWheelDialog yearDateDialog) {
            dateWheelDialog = yearDateDialog;
        }
        @Override
        public void onClick(View v){
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectJFix.getInstance().aroundOnClick(new DateWheelCancelClickClosure(
                        new Object[]{this, v, joinPoint}
                ).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        static final void onCancelClicked(
                CancelClickListener listener, View v, JoinPoint joinPoint) {

            // bOk is cleared before dismissal, so the dismiss listener reports false.
            DateWheelDialog.setOk(listener.dateWheelDialog, false);
            listener.dateWheelDialog.dismissDialogEx();
        }

        // 不声明地重新抛出受检异常
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        static {
            createJoinPoints();
        }
        private static JoinPoint.StaticPart onClickStaticPart;

        private static void createJoinPoints() {
            Factory makeSJP =
                    new Factory("YearDateDialog.java", CancelClickListener.class);
            onClickStaticPart = makeSJP.makeSJP("method-execution",
                    makeSJP.makeMethodSig("1", "onClick",
                            "com.quavolix.calendar.dialog.YearDateDialog$1", "android.view.View", "v", "",
                            "void"), 297);
        }

    }
}
