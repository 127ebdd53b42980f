/*
 * Singleton that handles weight entry for the calendar. It reads a day's record and a weight to
 * prefill, shows a numeric keyboard dialog, and writes the entered value back. showWeightDialog
 * and showWeightDialogAsync both end in showWeightPicker. On submit, that method saves through
 * saveRecord as a task and then notifies the calendar listeners. Separately,
 * checkAndShowRemindDialog schedules a RemindDialogCallback, which asks isNotifyEnabled and, on
 * true, shows a dialog offering to open notifications.
 */
package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.content.Context;

import app.AppContextHolder;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.WeightDialog;
import com.quavolix.calendar.dialog.WeightNumKeyboardDialog;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PregnancyWeightController {
    public interface WeightResultListener {
        /**
         * 结果回调
         */
        void onRemindResult(boolean remind);
    }

    /**
     * The instance is created when InstanceHolder is first loaded, on the first call here. JVM
     * class initialization runs that only once, even when calls are concurrent.
     */
    public static PregnancyWeightController getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void init(Context context) {
    }

    /**
     * @descrip 是否是孕期
     */
    public boolean isPregnant() {
        if (CalendarController2.getInstance().getCycleManager().isModeOne()) {
            return true;
        }
        return false;
    }


    public boolean isToday(Calendar cal) {
        Calendar now = Calendar.getInstance();
        // Matches on year, month and day only, so the time of day is ignored. now uses the default
        // time zone, while cal's fields are read in cal's own zone. A null cal is never today.
        if (cal != null && cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && cal.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                && cal.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }

        return false;
    }

    final boolean isNotifyEnabled() {
        return false;
    }


    /**
     * @descrip 判断是否需要提醒打开通知
     */
    public void checkAndShowRemindDialog(final Context context, final Callback callback) {
        // RemindDialogCallback checks callback for null, so passing null only skips the answer.
        TaskGroupHelper.addTask(context, new RemindDialogCallback(this, callback, context));
    }

    /**
     * Called by a screen after it saved a weight: offers the notification reminder, with no one
     * waiting for the answer.
     */
    public void notifyWeightSaved(Context context) {
        checkAndShowRemindDialog(context, null);
    }


    public void showWeightDialog(Context context, Calendar cal, WeightDialog.WeightDialogListener listener) {
        CalendarRecordModel weightRecordModel = null;
        CalendarRecordModel lastWeightRecordModel = null;
        // With a null cal no record is read. The picker then edits a new empty model, starts with
        // empty weight parts and uses the not-today title.
        if (cal != null) {
            weightRecordModel = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(cal);
            lastWeightRecordModel = CalendarController2.getInstance().getCurrentRecordManager().findLatestWeightRecord(cal);
        }
        weightRecordModel = weightRecordModel == null ? new CalendarRecordModel() : weightRecordModel;
        String[] weight = null;
        if (lastWeightRecordModel == null) {
            weight = new String[2];
            weight[0] = "";
            weight[1] = "";
        } else {
            // The prefill comes from findLatestWeightRecord, which may be a different record from
            // the one being edited.
            weight = lastWeightRecordModel.getWeight();
        }

        showWeightPicker(context, DynamicLangController.getPluginString(isToday(cal) ? R.string.calendar_PregnancyWeightController_string_1 : R.string.calendar_PregnancyWeightController_string_2), weightRecordModel, weight, listener);

    }

    public void showWeightDialogAsync(final Context context, final Calendar cal, final boolean isIgnoreTodayWeightRecord, final WeightDialog.WeightDialogListener listener) {
        // Loading runs as a task on the application context. onFinish then opens the picker with
        // the loaded values, passed in a map under key 1 (the record) and key 2 (the weight
        // parts).
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                CalendarRecordModel weightRecordModel = null;
                CalendarRecordModel lastWeightRecordModel = null;
                if (cal != null) {
                    weightRecordModel = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(cal);
                    // Here the prefill is the same record being edited, and only when
                    // isIgnoreTodayWeightRecord is true; otherwise the weight parts stay empty.
                    if (isIgnoreTodayWeightRecord) {
                        lastWeightRecordModel = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(cal);
                    }
                }
                weightRecordModel = weightRecordModel == null ? new CalendarRecordModel() : weightRecordModel;
                String[] weight = null;
                if (lastWeightRecordModel == null) {
                    weight = new String[2];
                    weight[0] = "";
                    weight[1] = "";
                } else {
                    weight = lastWeightRecordModel.getWeight();
                }
                Map<Integer, Object> map = new HashMap<>();
                map.put(1, weightRecordModel);
                map.put(2, weight);

                return map;
            }

            @Override
            public void onFinish(Object o) {
                try {
                    if (o != null && o instanceof Map) {
                        Map<Integer, Object> map = (Map<Integer, Object>) o;
                        // Any exception while building the picker is printed and swallowed, and
                        // the listener is not told.
                        showWeightPicker(context, isToday(cal) ? "今日体重" : "体重", (CalendarRecordModel) map.get(1), (String[]) map.get(2), listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void showWeightPicker(Context context, String weightDesc, final CalendarRecordModel weightRecordModel, final String[] weight, final WeightDialog.WeightDialogListener listener) {
        WeightNumKeyboardDialog dialog = new WeightNumKeyboardDialog(context, weight, 2);
        dialog.setButtonTexts(DynamicLangController.getPluginString(R.string.calendar_PregnancyWeightController_string_3), DynamicLangController.getPluginString(R.string.calendar_PregnancyWeightController_string_4));
        dialog.setDialogTitle(weightDesc);
        dialog.reset();
        dialog.setKeyboardListener(new WeightNumKeyboardDialog.DefaultWeightKeyboardListener() {
            @Override
            public boolean isSubmitAllowed() {
                return true;
            }
        });
        // The entered parts are joined and parsed. For "52" and "5" the text is "52.5", which
        // gives 52.5 > 0, so the listener gets OnResult and the weight is stored. Zero, or text
        // that fails to parse, leaves f at 0; that clears the stored weight and calls
        // listener.OnClear. The keyboard's own OnClear does nothing, and cancel only forwards to
        // the listener, so listener must be non-null.
        dialog.setResultListener(new WeightNumKeyboardDialog.WeightResultListener() {
            @Override
            public void OnResult(String intgerStr, String decimalStr) {
                String weight = intgerStr + "." + decimalStr;
                float f = 0;
                try {
                    f = Float.parseFloat(weight);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (f > 0) {
                    // On success the listener hears before the save is queued; on clearing it
                    // hears after.
                    listener.OnResult(intgerStr, decimalStr);

                    weightRecordModel.setWeight(intgerStr, decimalStr);
                    saveRecord(weightRecordModel);
                } else {
                    weightRecordModel.setmWeight(null);
                    saveRecord(weightRecordModel);
                    listener.OnClear();
                }
            }

            @Override
            public void OnClear() {
            }

            @Override
            public void OnCancle() {
                listener.OnCancle();
            }
        });
        dialog.show();
    }

    /**
     * onFinish receives onExcute's result, so the listener notification follows updateRecord.
     */
    private void saveRecord(final CalendarRecordModel manager) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                CalendarController2.getInstance().getCurrentRecordManager().updateRecord(manager);
                return null;
            }

            @Override
            public void onFinish(Object o) {
                CalendarController2.getInstance().notifyEnabledChanged(false);
                CalendarController.getInstance().notifyListeners();
            }
        });
    }

    private PregnancyWeightController() {
    }

    private static class InstanceHolder {
        private static final PregnancyWeightController INSTANCE = new PregnancyWeightController();
    }

}
