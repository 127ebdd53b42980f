/*
 * Dialog with three non-cyclic wheels for choosing a date, an hour and a minute, preset from a
 * default date-time. The constructor copies the base calendar and runs initWheelData, which reads
 * the wheel fields, so initUI must already have found them by then. Moving the date wheel calls
 * refreshHourItems, so the earlier of two days offers only hours 12 to 23. The cancel and confirm
 * listeners read the wheel positions and item arrays straight from the package-visible fields.
 */
package com.quavolix.calendar.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.SleepingMonthDayModel;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

public class SleepingDialog extends BaseDialog {

    private TextView cancelView;

    private TextView sureView;

    WheelView dateWheel;
    WheelView hourWheel;
    WheelView minuteWheel;

    String[] dateItems;
    String[] hourItems;
    String[] minuteItems;

    DateFilter dateFilter;

    /**
     * Private copy of the base day; it supplies the last date item, and its previous day supplies
     * the first when includePreviousDay is set.
     */
    Calendar baseCalendar;
    boolean includePreviousDay;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_add_sleeping;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initUI(Object... objects) {
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new SleepingCancelClickListener(this));
        sureView = (TextView) findViewById(R.id.tv_sure);
        sureView.setOnClickListener(new SureClickListener(this));
        dateWheel = (WheelView) findViewById(R.id.wv_date);
        dateWheel.setCyclic(false);
        dateWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                refreshHourItems();
            }
        });
        hourWheel = (WheelView) findViewById(R.id.wv_hour);
        hourWheel.setCyclic(false);
        hourWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
        minuteWheel = (WheelView) findViewById(R.id.wv_minute);
        minuteWheel.setCyclic(false);
        minuteWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
    }

    @Override
    public void initDatas(Object... args) {
    }

    public SleepingDialog(Activity activity, boolean includePreviousDay,
                          Calendar base, Calendar defaultDateTime, DateFilter filter) {
        super(activity, new Object());
        this.dateFilter = filter;
        this.baseCalendar = (Calendar) base.clone();
        this.includePreviousDay = includePreviousDay;
        initWheelData(defaultDateTime);
    }

    /**
     * Linear equals search; returns -1 for a null or empty array, an empty value or no match, and
     * every caller then leaves the wheel where it was.
     */
    private int indexOfValue(String[] array, String value) {
        if (array == null || array.length == 0 || StringUtils.isEmpty(value)) {
            return -1;
        }
        for (int i = 0; i < array.length; i++) {
            if (value.equals(array[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fills index 0 to 11 with "12" to "23", so an item's index is its hour minus 12.
     */
    private void fillPmHours() {
        hourItems = new String[12];
        for (int i = 0; i <= 11; i++) {
            hourItems[i] = String.valueOf(12 + i);
        }
    }

    private void fillAllHours() {
        hourItems = new String[24];
        for (int i = 0; i < hourItems.length; i++) {
            hourItems[i] = String.valueOf(i);
        }
    }

    private void initWheelData(Calendar defaultCal) {

        int currentDateHour = defaultCal.get(Calendar.HOUR_OF_DAY);
        int currentMinute = defaultCal.get(Calendar.MINUTE);

        Calendar endCalendar = (Calendar) baseCalendar.clone();
        endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        endCalendar.set(Calendar.MINUTE, 59);

        if (includePreviousDay) {
            dateItems = new String[2];
            Calendar startCal = (Calendar) baseCalendar.clone();
            startCal.add(Calendar.DAY_OF_MONTH, -1);
            // The earlier day begins at noon, matching the 12 to 23 list that fillPmHours gives
            // it.
            startCal.set(Calendar.HOUR_OF_DAY, 12);
            startCal.set(Calendar.MINUTE, 0);
            dateItems[0] = new SleepingMonthDayModel(startCal).toMonthDayString();
            dateItems[1] = new SleepingMonthDayModel(endCalendar).toMonthDayString();
        } else {
            dateItems = new String[1];
            dateItems[0] = new SleepingMonthDayModel(endCalendar).toMonthDayString();
        }

        dateWheel.setAdapter(dateItems);
        String currentDate = new SleepingMonthDayModel(defaultCal).toMonthDayString();
        // The default picks the date item with the same month-day string; a day outside the list
        // leaves the wheel unchanged.
        int index = indexOfValue(dateItems, currentDate);
        if (index >= 0 && index <= dateItems.length - 1) {
            dateWheel.setCurrentItem(index);
        }

        // Item 0 of two is the previous day and gets the afternoon hours; a single base day or
        // item 1 gets all 24.
        if (includePreviousDay && dateWheel.getCurrentItem() == 0) {
            fillPmHours();
        } else {
            fillAllHours();
        }

        hourWheel.setAdapter(hourItems);
        // Matched by value, so on the previous day a default hour of 15 selects index 3, while 9
        // matches nothing and the hour wheel keeps its position.
        int hourIndex = indexOfValue(hourItems, String.valueOf(currentDateHour));
        if (hourIndex >= 0 && hourIndex <= hourItems.length - 1) {
            hourWheel.setCurrentItem(hourIndex);
        }

        minuteItems = new String[60];
        for (int i = 0; i < minuteItems.length; i++) {
            // Pads to two digits, 5 becoming "05", so an item's index equals its minute and
            // setCurrentItem(currentMinute) below lands on it.
            if (i <= 9) {
                minuteItems[i] = "0" + i;
            } else {
                minuteItems[i] = String.valueOf(i);
            }
        }

        minuteWheel.setAdapter(minuteItems);
        minuteWheel.setCurrentItem(currentMinute);

    }

    private void refreshHourItems() {
        // With one date item the hour list stays at 0 to 23 and needs no rebuild.
        if (dateItems.length == 1) {
            return;
        }

        if (dateWheel.getCurrentItem() == 0) {
            fillPmHours();
        } else if (dateWheel.getCurrentItem() == 1) {
            fillAllHours();
        }

        hourWheel.setAdapter(hourItems);
        // The selected index is kept, not the hour: index 5 ("5") in the full list reads "17"
        // after the switch, and index 20 is out of range, so it is clamped to 11 ("23").
        if (hourWheel.getCurrentItem() >= hourItems.length) {
            hourWheel.setCurrentItem(hourItems.length - 1);
        }
    }

    /**
     * Asked by the confirm button with the picked date-time; a false answer leaves the dialog
     * open.
     */
    public interface DateFilter {

        /**
         * @return true : 可以选择  false : 不可以选择
         */
        boolean canSelect(Calendar selectedDateTime);

    }
}
