/*
 * Receives the two weight parts entered in the keyboard dialog, writes them into the target
 * record, and queues a WeightSaveTask to save it and refresh the screen. Cancel and clear do
 * nothing.
 */
package com.quavolix.calendar.activity.weight;

import app.AppContextHolder;

import com.quavolix.calendar.dialog.WeightNumKeyboardDialog;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

class WeightResultCallback implements WeightNumKeyboardDialog.WeightResultListener {


    @Override
    public void OnCancle() {
    }

    @Override
    public void OnResult(String num1, String num2) {
        boolean changeToNotEmpty = false;
        try {
            // Captured before setWeight changes the record, so the task knows whether this save
            // turns an empty record into one with a weight.
            changeToNotEmpty = !recordModel.hasWeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            recordModel.setWeight(num1, num2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TaskGroupHelper.addTask(AppContextHolder.getContext(), new WeightSaveTask(this, changeToNotEmpty, num1, num2));

    }

    @Override
    public void OnClear() {
    }

    final WeightAnalysisOneActivity activity;
    final CalendarRecordModel recordModel;
    final int requestType;

    WeightResultCallback(WeightAnalysisOneActivity activity, CalendarRecordModel recordModel, int requestType) {
        this.activity = activity;
        this.recordModel = recordModel;
        this.requestType = requestType;
    }
}
