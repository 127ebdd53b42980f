package com.quavolix.calendar.dialog;

import android.app.Activity;

import java.util.Calendar;

/**
 * Date wheels between a first and a last day, reporting the turned-to day (onScrollFinish) and
 * the final choice (onSelectedResult) to its listener as Calendars. Without a last day, the last
 * day is today plus dayLimit days.
 */
public class DatePickerDialog extends DateDialog {

    /** Told of the day the wheels stop at, and of the choice when the dialog closes. */
    public interface DateSelectListener {
        void onScrollFinish(Calendar date);

        void onSelectedResult(boolean isOk, Calendar date);
    }

    private final DateSelectListener listener;

    public DatePickerDialog(Activity activity, Calendar startDate, Calendar endDate, Calendar selectedDate,
                            String title, int dayLimit, boolean cancelable, DateSelectListener listener) {
        super(activity, selectedDate, title, startDate, endDate != null ? endDate : lastDay(dayLimit));
        this.listener = listener;
        setCancelable(cancelable);
    }

    private static Calendar lastDay(int dayLimit) {
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_YEAR, Math.max(0, dayLimit));
        return last;
    }

    /** The day of the wheels; month counts from 1. */
    private static Calendar toCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    @Override
    public void onScrollFinish(int year, int month, int day) {
        if (listener != null) {
            listener.onScrollFinish(toCalendar(year, month, day));
        }
    }

    @Override
    public void onSelectedResult(boolean isOk, int year, int month, int day) {
        if (listener != null) {
            listener.onSelectedResult(isOk, toCalendar(year, month, day));
        }
    }
}
