package com.quavolix.calendar.dialog;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A day-and-time picker for records: the day wheel runs from minDate to today, the other two
 * wheels pick hour and minute. The choice arrives in onResult with the day formatted as
 * yyyy-MM-dd; a cancel arrives with confirmed false and the initial hour and minute.
 */
public abstract class TimePickerDialog2 extends TimePickerDialog {
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    private final Calendar minDate;
    private final Calendar maxDate;
    private final int hour;
    private final int minute;

    public TimePickerDialog2(Activity activity, Calendar minDate, Calendar maxDate, Calendar selected,
                             int hour, int minute, boolean showFlag) {
        super(activity, hour, minute, MODE_DAY_TIME, showFlag, selected, minDate);
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.hour = hour;
        this.minute = minute;
    }

    public abstract void onResult(boolean confirmed, String date, int hour, int minute);

    @Override
    public void onSelected(int dayOffset, int hour, int minute) {
        Calendar day = minDate != null ? (Calendar) minDate.clone() : Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, dayOffset);
        if (maxDate != null && day.after(maxDate)) {
            day = (Calendar) maxDate.clone();
        }
        String date = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(day.getTime());
        onResult(true, date, hour, minute);
    }

    @Override
    public void onValueChanged(int first, int second, int third) {
    }

    @Override
    public void onCancelled() {
        onResult(false, null, hour, minute);
    }
}
