/*
 * Collects the settings for a DatePickerDialog through chained setters and builds the dialog from
 * them on the first getDialog call; every later call returns that same dialog.
 */
package com.quavolix.calendar.dialog;

import android.app.Activity;

import java.util.Calendar;

/**
 * 日期选择弹窗的构建器
 */
public class CalendarDialogBuilder {
    private Activity activity;
    private Calendar startDate;
    private Calendar endDate;
    private Calendar selectedDate;
    /**
     * Defaults to true. With no setter call, dayLimit stays 0 and the other fields stay null, and
     * those values go into the dialog constructor unchanged.
     */
    private boolean cancelable = true;
    private DatePickerDialog.DateSelectListener listener;
    DatePickerDialog dialog;
    private String title;
    private int dayLimit;

    /**
     * Because the dialog is built once and cached, setters called after the first getDialog do not
     * reach it, so all settings must be made before this is first called.
     */
    public DatePickerDialog getDialog() {
        if (dialog == null) {
            dialog = new DatePickerDialog(activity, startDate, endDate, selectedDate, title, dayLimit, cancelable, listener);
        }
        return dialog;
    }


    public CalendarDialogBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CalendarDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CalendarDialogBuilder setEndDate(Calendar endDate) {
        this.endDate = endDate;
        return this;
    }

    public CalendarDialogBuilder setListener(DatePickerDialog.DateSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public CalendarDialogBuilder setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
        return this;
    }

    public CalendarDialogBuilder setStartDate(Calendar startDate) {
        this.startDate = startDate;
        return this;
    }

    public CalendarDialogBuilder setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
        return this;
    }

    /** The picker's mode; 0 picks a day, the only mode the dialog has. */
    private int mode;

    public CalendarDialogBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public CalendarDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }
}
