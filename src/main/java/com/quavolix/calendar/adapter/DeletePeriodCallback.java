/*
 * Acts as the ManualOvulationController callback for deleting one period when the adapter is not
 * in remote mode. onExecute looks up a value for the cycle that starts at the period's start. onDo
 * queues a DeletePeriodTaskCallback through TaskGroupHelper, and that task deletes the period and
 * updates the list. cancel does nothing.
 */
package com.quavolix.calendar.adapter;

import android.app.Activity;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.model.PeriodModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.Calendar;

class DeletePeriodCallback implements ManualOvulationController.OvulationCallback {
    final PregnancyPeriodListAdapter adapter;
    final PeriodModel model;
    final Activity activity;

    DeletePeriodCallback(PregnancyPeriodListAdapter adapter, PeriodModel periodModel, Activity activity) {
        this.adapter = adapter;
        this.model = periodModel;
        this.activity = activity;
    }

    @Override
    public Object onExecute() {
        Calendar startCalendar = model.getStartCalendar();
        long id;
        // A period without a start calendar yields 0 and skips the lookup.
        if (startCalendar != null) {
            Calendar calendar = (Calendar) startCalendar.clone();
            id = ManualOvulationController.getInstance().findRecordTimeOfCycle(calendar.getTimeInMillis());
        } else {
            id = 0L;
        }
        return id;
    }

    @Override
    public void onDo(boolean confirm) {
        // Queues the deletion whatever confirm holds; the progress message is read from the plugin
        // string table.
        TaskGroupHelper.addTaskForIOMsg(activity, DynamicLangController.getPluginString(R.string.calendar_PregnancyPeriodListAdapter_string_4),
          new DeletePeriodTaskCallback(this));
    }

    @Override
    public void cancel() {
    }
}
