/*
 * Receives the weight dialog's result and routes it back, through the task's fields, to the
 * builder that opened it. The two parts are joined as integer.decimal and parsed. A positive value
 * is saved; zero, a negative number or unparseable text clears that day's weight. In both cases
 * the tapped position is saved as the selection first, and the edit is tracked with code 8.
 */
package com.velmefen.seeyou.ui.activity.new_home.builder;

import com.velmefen.seeyou.ui.activity.new_home.controller.HomeHeadChartController;
import com.quavolix.calendar.dialog.WeightNumKeyboardDialog;

class WeightDialogResultListener implements WeightNumKeyboardDialog.WeightResultListener {
    final WeightInputTask task;

    WeightDialogResultListener(WeightInputTask task) {
        this.task = task;
    }

    @Override
    public void OnResult(String integerPart, String decimalPart) {
        // Starting at 0 means a parse failure falls into the clear branch.
        float weight = 0.0f;
        String weightText = integerPart + "." + decimalPart;
        try {
            weight = Float.parseFloat(weightText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (weight > 0.0f) {
            this.task.builder.weightCleared = false;
            this.task.builder.saveSelection(this.task.weightChartView, this.task.position);
            this.task.builder.saveWeight(integerPart, decimalPart, this.task.calendar);
        } else {
            this.task.builder.weightCleared = true;
            this.task.builder.saveSelection(this.task.weightChartView, this.task.position);
            this.task.builder.clearWeight(this.task.calendar);
        }
        HomeHeadChartController.getInstance().trackChartClick(8);
    }

    /**
     * Cancelling or pressing clear in the dialog does nothing here.
     */
    @Override
    public void OnCancle() {
    }

    @Override
    public void OnClear() {
    }
}
