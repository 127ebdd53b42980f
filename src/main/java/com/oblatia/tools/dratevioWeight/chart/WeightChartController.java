/*
 * Keeps one lazily created instance that holds a WeightChartManager built from the app context,
 * and offers a keypad dialog for entering today's weight. A confirmed entry is saved in a
 * background task against the calendar record for that moment. After the task, refreshWeightData
 * tells the calendar and pregnancy screens to reload. isToday is a plain date check on year, month
 * and day.
 */
package com.oblatia.tools.dratevioWeight.chart;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightController;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.WeightNumKeyboardDialog;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.tools.dratevioWeight.R;
import com.oblatia.common.utils.StringExtKt;

import app.AppContextHolder;
import app.event2.FlagPair;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

public class WeightChartController extends VelmefenController {
    private static final String TAG = "WeightChartController";
    /**
     * Stays null if building it in the constructor throws, since the exception is only printed.
     */
    private WeightChartManager manager;
    private Context context;

    public static WeightChartController getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is loaded, and the instance created, on the first getInstance call.
     */
    static class SingletonHolder {
        static WeightChartController instance = new WeightChartController();
    }

    private WeightChartController() {
        try {
            context = AppContextHolder.getContext();
            manager = new WeightChartManager(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveWeightRecord(final FragmentActivity activity, final String integer, final String decimal, final Calendar calendar) {
        TaskGroupHelper.addTaskWithIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                try {
                    // Only an existing record for that date is changed; if none is found, nothing
                    // is stored and null is returned.
                    CalendarRecordModel model = CalendarController2.getInstance().getCurrentRecordManager().getRecord(calendar);
                    if (model != null) {
                        // For example, integer 60 and decimal 5 give 60.5, which is compared with
                        // the stored text so an unchanged value skips the write.
                        String weight = integer + "." + decimal;
                        if (!TextUtils.isEmpty(model.getmWeight()) && !TextUtils.isEmpty(weight)
                                && model.getmWeight().equals(weight)) {
                            return null;
                        }
                        model.setWeight(integer, decimal);
                        CalendarController2.getInstance().getCurrentRecordManager().updateRecord(model);
                        CalendarController.getInstance().refreshLoveOnRecord(model);
                        return model;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object data) {
                // Runs whether or not a record was saved, so screens refresh even after a skipped
                // or failed save.
                refreshWeightData(activity);
            }
        });
    }

    public void showWeightInputDialog(final FragmentActivity activity, final WeightPickListener listener) {
        // Both slots start empty, so the keypad opens with no preset weight.
        String[] value = new String[2];
        value[0] = "";
        value[1] = "";
        WeightNumKeyboardDialog dialog = new WeightNumKeyboardDialog(activity, value, 2);
        dialog.setButtonTexts(StringExtKt.getString(R.string.txt_symptom_sure), StringExtKt.getString(R.string.UIKit_layout_login_dialog_string_1));
        dialog.setDialogTitle(StringExtKt.getString(R.string.today));
        dialog.setResultListener(new WeightNumKeyboardDialog.WeightResultListener() {
            @Override
            public void OnResult(String intPart, String fractionPart) {
                // The listener is called right after the save task is queued, so it may see the
                // value before it is stored; the save and the listener each take their own current
                // time.
                saveWeightRecord(activity, intPart, fractionPart, Calendar.getInstance());
                if (listener != null)
                    listener.onWeightPicked(Calendar.getInstance(), intPart + "." + fractionPart);
            }

            @Override
            public void OnClear() {

            }

            @Override
            public void OnCancle() {

            }
        });
        dialog.show();
    }

    public WeightChartManager getManager() {
        return manager;
    }

    public boolean isToday(Calendar date) {
        Calendar today = Calendar.getInstance();
        // A null date is never today; hours and minutes are ignored.
        return date != null && date.get(Calendar.YEAR) == today.get(Calendar.YEAR) && date.get(Calendar.MONTH) == today.get(Calendar.MONTH) && date.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    public void refreshWeightData(FragmentActivity activity) {
        try {
            // All steps share one try, so a failure stops the later steps and is only printed.
            CalendarController2.getInstance().notifyEnabledChanged(false);
            EventBus.getDefault().post(new FlagPair(null));
            if (PregnancyWeightController.getInstance().isPregnant()) {
                PregnancyWeightController.getInstance().init(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
