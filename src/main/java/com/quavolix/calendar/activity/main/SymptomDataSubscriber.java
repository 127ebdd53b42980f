/*
 * Renders the baby-symptom card once loaded data arrives, reading the symptomCount,
 * symptomTypeCount and topSymptom fields that the helper's loadData filled. onNext writes the
 * summary and score, picks a colour band and a title from symptomCount, and fills or hides the
 * detail line. It then hands the emitted value to the callback, installs the head view with a
 * BabySympClickListener, and sets the subtitle from the helper's state and the baby's age.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.ThreadLocalStringBuilder;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.Calendar;

class SymptomDataSubscriber extends KeyedObserver<Object> {

    final AnalysisMainBabySympHelper babySympHelper;
    final Calendar calendar;
    final AnalysisMainBaseHelper.HelperCallback callback;
    /**
     * Whole months since the birthday, fixed when loadData ran and used only in the subtitle
     * format.
     */
    final int months;

    SymptomDataSubscriber(
            AnalysisMainBabySympHelper babySympHelper, String key, String methodName,
            Calendar calendar, AnalysisMainBaseHelper.HelperCallback callback, int months) {
        super(key, methodName);
        this.babySympHelper = babySympHelper;
        this.calendar = calendar;
        this.callback = callback;
        this.months = months;
    }

    @Override
    public void onNext(Object o) {
        // Uses the same 30-day test as loadData, so the time label matches the list that was
        // tallied.
        final String timeSpace = babySympHelper.isOver30Days(calendar)
                ? DynamicLangController.getPluginString(R.string.calendar_AnalysisMainBabySympHelper_string_1)
                : DynamicLangController.getPluginString(R.string.calendar_AnalysisMainBabySympHelper_string_2);
        babySympHelper.contentView.setText(babySympHelper.buildScoreText(
                timeSpace, String.valueOf(babySympHelper.symptomTypeCount),
                DynamicLangController.getPluginString(R.string.calendar_AnalysisMainBabySympHelper_string_3)));
        // The raw count is set first; the zero branch below overwrites it with text.
        babySympHelper.scoreView.setText(String.valueOf(babySympHelper.symptomCount));

        final StringBuilder builder = ThreadLocalStringBuilder
                .getInstance().getBuilderWithCapacity(8);
        builder.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainBabySympHelper_string_4));
        // Bands on symptomCount: 0 is green at level 2 with the unit hidden; 1 to 3 is green at
        // level 2; 4 to 10 is orange at level 1; above 10 is red at level 0. A total of 5 lands in
        // the orange band.
        if (babySympHelper.symptomCount <= 0) {
            // helperTitle is the string_4 prefix followed by the band's text, built on the
            // thread-local builder.
            babySympHelper.helperTitle = builder.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainBabySympHelper_string_5)).toString();
            babySympHelper.setProgress2(100, 2);
            babySympHelper.scoreView.setText(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainBabySympHelper_string_5));
            babySympHelper.scoreView.setTextColor(babySympHelper.getResources().getColor(R.color.green_bar_color));
            babySympHelper.unitView.setVisibility(View.GONE);
        } else if (babySympHelper.symptomCount <= 3) {
            babySympHelper.helperTitle = builder.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainBabySympHelper_string_6)).toString();
            babySympHelper.setProgress2(100, 2);
            babySympHelper.scoreView.setTextColor(babySympHelper.getResources().getColor(R.color.green_bar_color));
            babySympHelper.unitView.setTextColor(babySympHelper.getResources().getColor(R.color.green_bar_color));
        } else if (babySympHelper.symptomCount > 3 && babySympHelper.symptomCount <= 10) {
            babySympHelper.helperTitle = builder.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainBabySympHelper_string_7)).toString();
            babySympHelper.setProgress2(100, 1);
            babySympHelper.scoreView.setTextColor(babySympHelper.getResources().getColor(R.color.orange_bar_color));
            babySympHelper.unitView.setTextColor(babySympHelper.getResources().getColor(R.color.orange_bar_color));
        } else {
            babySympHelper.helperTitle = builder.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainBabySympHelper_string_8)).toString();
            babySympHelper.setProgress2(100, 0);
            babySympHelper.scoreView.setTextColor(babySympHelper.getResources().getColor(R.color.red_bar_color));
            babySympHelper.unitView.setTextColor(babySympHelper.getResources().getColor(R.color.red_bar_color));
        }
        // The detail line shows the first model's name and count with a unit text; with no model
        // it is hidden.
        if (babySympHelper.topSymptom != null) {
            babySympHelper.detailView.setText(babySympHelper.buildScoreText(
                    babySympHelper.topSymptom.name,
                    String.valueOf(babySympHelper.topSymptom.mCount),
                    DynamicLangController.getPluginString(R.string.calendar_AnalysisMainBabySympHelper_string_9)));
        } else {
            babySympHelper.detailView.setVisibility(View.GONE);
        }


        // The callback receives the emitted map before the head view and subtitle are set up.
        callback.onResult(o);
        babySympHelper.initHelper(
                babySympHelper.findViewById(R.id.rl_symp_baby_head), new BabySympClickListener(this));
        // STATE_HIDE_ARROW clears the subtitle and hides the head arrow; any other state shows the
        // months subtitle.
        if (babySympHelper.state == AnalysisMainBabySympHelper.STATE_HIDE_ARROW) {
            babySympHelper.getHelper().setSubtitle("");
            babySympHelper.getHelper().setArrowHidden(true);
        } else {
            babySympHelper.getHelper().setSubtitle(
                    String.format(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainBabySympHelper_string_10), months));
        }
        // The clone keeps the stored birthday unchanged; when daysBetween from now to birthday
        // plus three years is positive, the subtitle is replaced with an empty string.
        Calendar last = (Calendar) calendar.clone();
        last.add(Calendar.YEAR, 3);
        if (CalendarHelper.daysBetween(Calendar.getInstance(), last) > 0) {
            babySympHelper.getHelper().setSubtitle("");
        }
    }
}
