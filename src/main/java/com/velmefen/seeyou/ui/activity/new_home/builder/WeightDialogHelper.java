/*
 * Shows a numeric weight-entry dialog and saves a valid entry to the current day's calendar record
 * on a background task. showWeightDialog builds the dialog, and its result listener joins the two
 * entered parts and calls saveWeight only when they parse to a value above zero. saveWeight gets
 * or creates the record for the given calendar and skips the write when the stored weight string
 * already matches. Otherwise it updates the record and asks the love data and the weight view to
 * refresh. A single shared instance is reached through getInstance.
 */
package com.velmefen.seeyou.ui.activity.new_home.builder;

import android.app.Activity;
import android.text.TextUtils;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeHeadChartController;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.WeightNumKeyboardDialog;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.procotol.PregnancyCalendarStub;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.Calendar;

import app.AppContextHolder;

public class WeightDialogHelper {

    /**
     * The holder class is initialized on the first call, so the instance is created lazily, and
     * the JVM's class-initialization rules make that creation happen once.
     */
    public static WeightDialogHelper getInstance() {
        return WeightDialogHelper.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static WeightDialogHelper INSTANCE = new WeightDialogHelper();
    }

    private WeightDialogHelper() {

    }

    /**
     * Runs inside a TaskGroupHelper task. onExcute returns the record after a save, and null when
     * nothing changed, no record came back or an exception was caught. onFinish clears the saving
     * flag of CalendarController2.
     */
    private void saveWeight(final String zhengshu,final String xiaoshu, final Calendar calendar){
        TaskGroupHelper.addTaskWithIoMsg(AppContextHolder.getContext(),true,"", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                try {
                    CalendarRecordModel l_Recrod = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(calendar);
                    if (l_Recrod != null) {
                        String weight = zhengshu+"."+xiaoshu;
                        // Compares joined strings, so "60.5" against a stored "60.50" counts as a
                        // change and is saved.
                        if (!TextUtils.isEmpty(l_Recrod.getmWeight()) && !TextUtils.isEmpty(weight) && l_Recrod.getmWeight().equals(weight)) {// 数据无变更
                            return null;
                        }
                        l_Recrod.setWeight(zhengshu, xiaoshu);
                        CalendarController2.getInstance().getCurrentRecordManager().updateRecord(l_Recrod);
                        CalendarController.getInstance().refreshLoveOnRecord(l_Recrod);
                        // 刷新主页头图
                        ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).refreshWeight();
                        return l_Recrod;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object obj) {
                CalendarController2.getInstance().setSaving(false);
            }
        });
    }

    public void showWeightDialog(Activity mActivity){
        if (mActivity == null){
            return;
        }
        String[] cur_weight = new String[2];
        final WeightNumKeyboardDialog dlg = new WeightNumKeyboardDialog(mActivity, cur_weight,2);
        dlg.setButtonTexts(DynamicLangController.getPluginString(R.string.app_HhChartDialogHelper_string_2), DynamicLangController.getPluginString(R.string.app_HhChartDialogHelper_string_3));//设置左右按钮的提示文字

        dlg.setDialogTitle(DynamicLangController.getPluginString(R.string.app_HhChartDialogHelper_string_4));//设置titile的显示文字
        dlg.setKeyboardListener(new WeightNumKeyboardDialog.DefaultWeightKeyboardListener(){
            @Override
            public boolean isSubmitAllowed() {
                return true;
            }
        });
        dlg.setResultListener(new WeightNumKeyboardDialog.WeightResultListener() {

            @Override
            public void OnResult(String zhengshu, String xiaoshu) {
                float weight;
                String ss = zhengshu+"."+xiaoshu;

                try {
                    // For example, "60" and "5" parse to 60.5. Parts that do not form a number
                    // throw, and weight falls back to 0.
                    weight = Float.parseFloat(ss);
                } catch (Exception e) {
                    e.printStackTrace();
                    weight = 0;
                }
                // Tracking event 8 is sent on both branches; the only difference is whether the
                // weight is saved for Calendar.getInstance(), the current moment.
                if (weight > 0){
                    // 数字合法才保存
                    saveWeight(zhengshu,xiaoshu,Calendar.getInstance());
                    HomeHeadChartController.getInstance().trackChartClick(8);
                }else {

                    // weight值无效，不保存数据
                    HomeHeadChartController.getInstance().trackChartClick(8);
                }

            }

            @Override
            public void OnCancle() {

            }

            @Override
            public void OnClear() {
            }
        });
        dlg.show();
    }

}
