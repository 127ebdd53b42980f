/*
 * A task that prepares and shows the weight keyboard dialog for one chart point. It holds the
 * builder, view, day and position that the dialog's listeners use later. onExcute returns the
 * existing weight split into string parts when the point has a positive weight and a nonzero
 * recorded type, and a pair of nulls otherwise. onFinish takes that array and builds the dialog:
 * localized buttons, a title chosen by whether the day falls in the current year, a listener that
 * always allows submitting, and WeightDialogResultListener to save or clear the result.
 */
package com.velmefen.seeyou.ui.activity.new_home.builder;

import android.app.Activity;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.new_home.model.HhWeightModel;
import com.quavolix.calendar.dialog.WeightNumKeyboardDialog;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.chartview.meet.MeetHhWeightChartView;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.Calendar;

class WeightInputTask implements TaskGroupHelper.TaskCallback {
    final HhWeightModel weightModel;
    final Activity activity;
    final Calendar calendar;
    final MeetHhWeightChartView weightChartView;
    final int position;
    final HhWeightChartBuilder builder;

    WeightInputTask(HhWeightChartBuilder weightChartBuilder, HhWeightModel hhWeightModel, Activity activity, Calendar calendar, MeetHhWeightChartView weightChartView, int position) {
        this.builder = weightChartBuilder;
        this.weightModel = hhWeightModel;
        this.activity = activity;
        this.calendar = calendar;
        this.weightChartView = weightChartView;
        this.position = position;
    }

    @Override
    public Object onExcute() {
        String[] stringArray;
        // Both conditions must hold for the dialog to start from the stored weight.
        if (this.weightModel.getWeight() > 0.0f && this.weightModel.getRecordedType() != 0) {
            stringArray = this.weightModel.getWeightArray();
        } else {
            stringArray = new String[]{null, null};
        }
        return stringArray;
    }

    @Override
    public void onFinish(Object object) {
        if (object instanceof String[]) {
            String[] weightStrings = (String[]) object;
            // Any missing part replaces the whole array with a fresh two-element array, so a
            // half-filled pair is never passed on.
            if (weightStrings == null || weightStrings[0] == null || weightStrings[1] == null) {
                weightStrings = new String[2];
            }
            WeightNumKeyboardDialog weightNumKeyboardDialog = new WeightNumKeyboardDialog(this.activity, weightStrings, 2);
            weightNumKeyboardDialog.setKeyboardListener(new WeightDialogBackHandler(this));

            weightNumKeyboardDialog.setButtonTexts(DynamicLangController.getPluginString(R.string.app_HhWeightChartBuilder_string_2), DynamicLangController.getPluginString(R.string.app_HhWeightChartBuilder_string_3));
            // The title string depends on whether the day's calendar falls in the current year.
            weightNumKeyboardDialog.setDialogTitle(DynamicLangController.getPluginString(CalendarHelper.isCurrentYear(this.calendar) ? R.string.app_HhWeightChartBuilder_string_4:R.string.app_HhWeightChartBuilder_string_5));
            weightNumKeyboardDialog.setResultListener(new WeightDialogResultListener(this));
            weightNumKeyboardDialog.show();
        }
    }
}
