/*
 * Date picker for the description page that writes a saved choice back into the activity.
 * onScrollFinish retitles the dialog live with the controller's text for the scrolled date.
 * onSelectedResult acts only when the choice is saved: it copies year, month and day into the
 * activity fields and lets setSelectedDate recompute everything else.
 */
package com.quavolix.calendar.activity.pregnant.photo;

import android.app.Activity;

import com.quavolix.calendar.dialog.DateDialog;

import java.util.Calendar;

class PregnantDatePickerDialog extends DateDialog {
    final PregnantAddPhotoDescActivity activity;

    PregnantDatePickerDialog(PregnantAddPhotoDescActivity activity,
                             Activity context,
                             Calendar datePick,
                             String title, Calendar minDate, Calendar maxDate) {
        super(context, datePick, title, minDate, maxDate);
        this.activity = activity;
    }

    @Override
    public void onScrollFinish(int year, int month, int day) {
        activity.datePickerDialog.setTitle(activity.controller.getDateText(activity.controller.getDateMillis(year, month, day)));
    }

    @Override
    public void onSelectedResult(boolean isSaved, int year, int month, int day) {
        if (isSaved) {
            activity.year = year;
            activity.month = month;
            activity.day = day;
            activity.setSelectedDate(year, month, day);
        }
    }
}
