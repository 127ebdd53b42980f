/*
 * The constructors pass hour, minute, mode, flag, base day and start day to BaseDialog. initDatas
 * reads them back by position and initUI uses them to fill and show the wheels, so initUI depends
 * on initDatas having run first. currentValues turns the wheels into the three reported numbers,
 * both for every wheel change and for the OK button. The day wheel lists one MM-dd label per day
 * from the start day to today, and daysFromStart maps a day to its index.
 */
package com.quavolix.calendar.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.quavolix.calendar.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Wheel picker of the lactation records, in one of three modes:
 * MODE_DAY_TIME picks a day (counted from the start day) with hour and minute and reports
 * (dayOffset, hour, minute); MODE_MINUTE_SECOND picks minutes and seconds and reports
 * (0, minute, second); MODE_SIDE picks a side (none, left, right), starts at the index given as
 * hour and reports (0, index, 0). Subclasses receive the choice in onSelected, every turn of a
 * wheel in onValueChanged, and a cancel in onCancelled.
 */
public abstract class TimePickerDialog extends BaseDialog implements View.OnClickListener {
    public static final int MODE_DAY_TIME = 0;
    public static final int MODE_MINUTE_SECOND = 1;
    /**
     * Any mode other than MODE_DAY_TIME and MODE_MINUTE_SECOND gets the side picker, because
     * initUI and currentValues treat it in their final branch.
     */
    public static final int MODE_SIDE = 4;

    private int mode;
    private int initHour;
    private int initMinute;
    /** Passed on by the callers; kept for them. */
    private int showFlag;
    /**
     * Base is the day selected at first; start is the day wheel's first item, and with no start
     * the wheel holds only today.
     */
    private Calendar baseCalendar;
    private Calendar startCalendar;
    private WheelView leftWheel;
    private WheelView centerWheel;
    private WheelView rightWheel;
    private TextView titleView;

    public TimePickerDialog(Activity activity, int hour, int minute, int mode) {
        this(activity, hour, minute, mode, 0, null, null);
    }

    public TimePickerDialog(Activity activity, int hour, int minute, int mode, int showFlag,
                            Calendar baseCalendar, Calendar startCalendar) {
        super(activity, hour, minute, mode, showFlag, baseCalendar, startCalendar);
    }

    /** The same with the flag given as a boolean: true is 1, false 0. */
    public TimePickerDialog(Activity activity, int hour, int minute, int mode, boolean showFlag,
                            Calendar baseCalendar, Calendar startCalendar) {
        // Lets callers pass the flag as a boolean; it still ends up as an int.
        this(activity, hour, minute, mode, showFlag ? 1 : 0, baseCalendar, startCalendar);
    }

    /**
     * Called after the dialog is dismissed, with the values read before the dismiss.
     */
    public abstract void onSelected(int first, int second, int third);

    /**
     * Called on every wheel turn with all three current values, not only the value of the wheel
     * that moved.
     */
    public abstract void onValueChanged(int first, int second, int third);

    public abstract void onCancelled();

    public int getShowFlag() {
        return showFlag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_wheel_3;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initDatas(Object... args) {
        // The args are unboxed by position, so a missing or null entry throws here.
        initHour = (Integer) args[0];
        initMinute = (Integer) args[1];
        mode = (Integer) args[2];
        showFlag = (Integer) args[3];
        baseCalendar = (Calendar) args[4];
        startCalendar = (Calendar) args[5];
    }

    @Override
    public void initUI(Object... args) {
        titleView = (TextView) findViewById(R.id.dialog_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.cal5_time_picker_title);
        findViewById(R.id.dialog_btnOk).setOnClickListener(this);
        findViewById(R.id.dialog_btnCancel).setOnClickListener(this);
        leftWheel = (WheelView) findViewById(R.id.pop_wv_left);
        centerWheel = (WheelView) findViewById(R.id.pop_wv_center);
        rightWheel = (WheelView) findViewById(R.id.pop_wv_right);
        if (mode == MODE_DAY_TIME) {
            String[] days = dayItems();
            leftWheel.setAdapter(days);
            // Clamped to the list. For example, with the start ten days ago and the base three
            // days ago the index is 7; a base after today lands on the last item, and a missing
            // start or base lands on 0.
            leftWheel.setCurrentItem(Math.max(0, Math.min(days.length - 1, daysFromStart(baseCalendar))));
            centerWheel.setAdapter(numbers(24));
            centerWheel.setCurrentItem(initHour);
            rightWheel.setAdapter(numbers(60));
            rightWheel.setCurrentItem(initMinute);
        } else if (mode == MODE_MINUTE_SECOND) {
            leftWheel.setVisibility(View.GONE);
            centerWheel.setAdapter(numbers(60));
            centerWheel.setCurrentItem(initMinute);
            rightWheel.setAdapter(numbers(60));
            // Seconds always start at 0 whatever was passed in.
            rightWheel.setCurrentItem(0);
        } else {
            leftWheel.setVisibility(View.GONE);
            rightWheel.setVisibility(View.GONE);
            centerWheel.setAdapter(new String[]{getContext().getString(R.string.cal5_time_picker_side_none),
                    getContext().getString(R.string.left), getContext().getString(R.string.right)});
            // initHour is used as the side index, limited to 0 to 2, so 5 selects right and -1
            // selects none.
            centerWheel.setCurrentItem(Math.max(0, Math.min(2, initHour)));
        }
        // One listener serves all three wheels and reports the full state, so a hidden wheel still
        // counts as 0.
        WheelView.OnWheelChangedListener changed = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int[] values = currentValues();
                onValueChanged(values[0], values[1], values[2]);
            }
        };
        leftWheel.setOnWheelChangedListener(changed);
        centerWheel.setOnWheelChangedListener(changed);
        rightWheel.setOnWheelChangedListener(changed);
    }

    public void setTitleText(String title) {
        // Ignored when the title is empty or when initUI has not yet run.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private int[] currentValues() {
        if (mode == MODE_DAY_TIME) {
            return new int[]{leftWheel.getCurrentItem(), centerWheel.getCurrentItem(), rightWheel.getCurrentItem()};
        } else if (mode == MODE_MINUTE_SECOND) {
            return new int[]{0, centerWheel.getCurrentItem(), rightWheel.getCurrentItem()};
        }
        // Side mode reports its index as the second value.
        return new int[]{0, centerWheel.getCurrentItem(), 0};
    }

    /** The days from the start day to today, one item each. */
    private String[] dayItems() {
        // The start is cloned because the loop advances it one day at a time.
        Calendar start = startCalendar != null ? (Calendar) startCalendar.clone() : Calendar.getInstance();
        // With the start two days ago this gives 3 items. A start in the future or a missing start
        // still gives one item.
        int count = Math.max(1, daysFromStart(Calendar.getInstance()) + 1);
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = String.format(Locale.getDefault(), "%02d-%02d", start.get(Calendar.MONTH) + 1,
                    start.get(Calendar.DAY_OF_MONTH));
            start.add(Calendar.DAY_OF_YEAR, 1);
        }
        return items;
    }

    private int daysFromStart(Calendar day) {
        if (startCalendar == null || day == null) {
            return 0;
        }
        Calendar a = (Calendar) startCalendar.clone();
        Calendar b = (Calendar) day.clone();
        // Setting the time of day to zero on both makes hours within a day not count.
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounding absorbs days of 23 or 25 hours; for example, 23 hours divided by 24 gives
        // 0.958, which rounds to 1 day.
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (24d * 60 * 60 * 1000));
    }

    private static String[] numbers(int count) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            // Zero-padded labels, so numbers(24) gives 00 to 23 and the item index equals the
            // value.
            items[i] = String.format(Locale.getDefault(), "%02d", i);
        }
        return items;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_btnOk) {
            // The values are read before dismiss so the callback gets the wheels as the user left
            // them.
            int[] values = currentValues();
            dismiss();
            onSelected(values[0], values[1], values[2]);
        } else if (v.getId() == R.id.dialog_btnCancel) {
            dismiss();
            onCancelled();
        }
    }
}
