/*
 * Exposes calendar data to the home module under the "Calendar2Home" protocol name. Each method
 * reads from or hands off to a controller singleton, and the class keeps no state of its own.
 * Weight reads go through the current record manager of CalendarController2, and range math goes
 * through the weight manager of CalendarController. Dialogs, reminders and date checks go through
 * PregnancyWeightController and WeightRecordDateGuard. Missing data becomes an empty string, false
 * or a {0, 0} range, and dialog results come back through a framework Callback with the weight
 * joined as text.
 */
package com.quavolix.calendar.procotol;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.weight.WeightRecordDateGuard;
import com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightController;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.WeightDialog;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.sync.SynchroController;
import com.quavolix.calendar.util.CalendarPrefs;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;

import home.callback.LoginCallback;

import java.util.Calendar;
import java.util.List;

@Protocol("Calendar2Home")
public class Calendar2HomeImpl {

    /**
     * 获取最新的体重记录
     */
    public String getLatestWeightRecord() {
        // The controller's value is returned unchanged unless it is null, empty or equal to the
        // localized string resource. In those cases the caller gets an empty string, so callers
        // only need to test for "".
        String result = CalendarController2.getInstance()
                .getLatestWeight();
        if (TextUtils.isEmpty(result)
                || DynamicLangController.getString(R.string.calendar_Calendar2HomeImpl_string_1)
                .equals(result)) {
            result = "";
        }
        return result;
    }


    // 这里的参数值为当前周：妊娠第1周就是0，妊娠第40周就是39
    public float[] getCurrentWeightRange(int week) {
        // A missing latest record, or an empty weight on it, yields {0, 0}. The same value comes
        // back on any exception, so callers cannot tell no data from a failed calculation.
        CalendarRecordModel latestWeightRecord = CalendarController2.getInstance()
                .getCurrentRecordManager().getLatestWeightRecord();
        if (latestWeightRecord == null || TextUtils.isEmpty(latestWeightRecord.getmWeight())) {
            return new float[]{
                    0.0f, 0.0f
            };
        }
        try {
            float latestWeight = Float.parseFloat(latestWeightRecord.getmWeight());
            float[] baseRanges = CalendarController.getInstance().getWeightManager()
                    .getRecommendedGainRange(latestWeight);
            // The weight manager takes a one-based week, so the zero-based argument gets week + 1.
            // The base ranges are computed from the same latest weight.
            float[] range = CalendarController.getInstance().getWeightManager()
                    .calculateWeightRange(week + 1, Float.parseFloat(latestWeightRecord.getmWeight()), baseRanges);
            // Each bound is rounded to one decimal place. For example, 12.345 gives
            // Math.round(123.45) = 123, then 123 / 10 = 12.3. The float cast keeps this from being
            // integer division.
            range[0] = ((float) Math.round(10 * range[0])) / 10;
            range[1] = ((float) Math.round(10 * range[1])) / 10;
            return range;
        } catch (Exception e) {
            e.printStackTrace();
            return new float[]{
                    0.0f, 0.0f
            };
        }
    }

    public String getWeightByCalendar(Calendar calendar) {
        // The empty default is kept only when no record exists for the day. A found record's
        // weight is returned without the empty-value check that getWeightRecordBefore applies.
        String weight = "";
        CalendarRecordModel model = CalendarController2.getInstance().getCurrentRecordManager()
                .getRecord(calendar);
        if (model != null) {
            weight = model.getmWeight();
        }
        return weight;
    }

    /**
     * 获取某日之前最近有体重记录的那天的体重值
     */
    public String getWeightRecordBefore(Calendar calendar) {
        String weight = "";
        CalendarRecordModel model = CalendarController2.getInstance().getCurrentRecordManager()
                .getRecordBefore(calendar);
        if (model != null) {
            weight = model.getmWeight();
        }
        // TextUtils.isEmpty is also true for null, so this turns a null weight on the found record
        // into "".
        if (TextUtils.isEmpty(weight)) {
            //为空处理下
            weight = "";
        }
        return weight;
    }

    /**
     * 是否在区间内有经期记录
     */
    public boolean isHavePeriod(Calendar calendar, Calendar endCalendar) {
        List<PeriodModel> periodModels = CalendarController2.getInstance()
                .getCurrentPeriodManager().getPeriodsInRange(calendar, endCalendar);
        // A null list and an empty list both mean no period in the range.
        if (periodModels != null && !periodModels.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 宝宝信息变化时同步数据，同步结束后执行 runnable
     */
    public void syncDataWhenBabyChange(Runnable runnable) {
        try {
            Logger2.debug("lgr", "syncDataWhenBabyChange");
            // With a null runnable, no listener is passed at all. Otherwise the runnable runs only
            // from OnFinish, and the success, no-login, exception and fail callbacks do nothing
            // themselves.
            SynchroController.getInstance().requestSyncWithListener(true, false,
                    runnable == null ? null : new LoginCallback() {

                        @Override
                        public void OnSuccess(boolean isNeedSyncDB) {
                        }

                        @Override
                        public void OnNoLogin() {
                        }

                        @Override
                        public void OnFinish() {
                            runnable.run();
                        }

                        @Override
                        public void OnException(String exception) {
                        }

                        @Override
                        public void OnFail(String error) {
                        }
                    });
        } catch (Exception e) {
            Logger2.errorWithCause("lgr", "syncDataWhenBabyChange error", e);
            e.printStackTrace();
        }
    }

    /**
     * 是否显示新版体重页面
     */
    public boolean isShowNewPregnancyWeightPage() {
        return PregnancyWeightController.getInstance().isPregnant();
    }


    public void showWeightDialogWithNear(Context mContext, Calendar date,
                                         boolean proportion, Callback callback) {
        PregnancyWeightController.getInstance().showWeightDialogAsync(mContext, date, proportion,
                new WeightDialog.WeightDialogListener() {
                    @Override
                    public void OnResult(String weightIntegerPart, String weightDecimalPart) {
                        // The two parts are joined with a dot, so "58" and "5" give "58.5". Cancel
                        // sends nothing back, while clear calls the callback with no arguments.
                        String weight = weightIntegerPart + "." + weightDecimalPart;
                        callback.call(weight);
                    }

                    @Override
                    public void OnCancle() {
                        //取消
                    }

                    @Override
                    public void OnClear() {
                        //清除
                        callback.call();
                    }
                });
    }

    public void showWeightDialog(Context mContext, Calendar date, Callback callback) {
        // Listener handling matches showWeightDialogWithNear, but this uses the controller's
        // non-async dialog call and has no proportion flag.
        PregnancyWeightController.getInstance().showWeightDialog(mContext, date,
                new WeightDialog.WeightDialogListener() {
                    @Override
                    public void OnResult(String weightIntegerPart, String weightDecimalPart) {
                        String weight = weightIntegerPart + "." + weightDecimalPart;
                        callback.call(weight);
                    }

                    @Override
                    public void OnCancle() {
                        //取消
                    }

                    @Override
                    public void OnClear() {
                        //清除
                        callback.call();
                    }
                });
    }

    public void showRemindDialog(Context mContext, Callback callback) {
        PregnancyWeightController.getInstance().checkAndShowRemindDialog(mContext, callback);
    }

    /**
     * 是否可以设置体重
     */
    public boolean checkCanSetWeight(Calendar cl, String currentWeightValue) {
        return WeightRecordDateGuard.getInstance().checkDate(cl, currentWeightValue);
    }

    // 设置是否生成过42天后的宝宝数据
    public void saveCreatePass42BabyInfo(boolean creted) {
        // Writes the same CalendarPrefs flag that isCreatePass42BabyInfo reads back.
        CalendarPrefs.getInstance().setCreatePass42BabyInfo(creted);
    }

    public boolean delBabyModelByBabyId(long cycle_id) {
        return false;
    }

    public boolean isCreatePass42BabyInfo() {
        return CalendarPrefs.getInstance().isCreatePass42BabyInfo();
    }
}
