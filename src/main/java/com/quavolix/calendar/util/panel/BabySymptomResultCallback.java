/*
 * Receives the outcome of the baby-symptom entry screen and writes it back through the owning
 * view, reached via clickListener.symptomView. Saving creates a record for the view's date when
 * none exists, stores it asynchronously only if the baby flags changed, and refreshes the panel
 * with fillData once the save finishes. Cancelling clears an existing record the same way when it
 * differs from an empty model. Both paths also mark the calendar as used and notify the analysis
 * guide popup.
 */
package com.quavolix.calendar.util.panel;

import com.quavolix.calendar.activity.babasymp.BabySymptomAnalysisActivity;
import com.quavolix.calendar.activity.symptom.SymptomBaseActivity;
import com.quavolix.calendar.model.BabySymptomModelDB;
import com.quavolix.calendar.model.SymptomCommonModel;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.quavolix.calendar.util.panel.guidepop.AnalysisGuidePopupHelper;
import com.quavolix.calendar.util.panel.guidepop.CalendarItemType;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * 宝宝症状回调
 */
class BabySymptomResultCallback implements SymptomBaseActivity.SymptomCallback {
    final BabySymptomClickListener clickListener;

    BabySymptomResultCallback(BabySymptomClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss() {
        UiDateHelper.startActivityNewTask(clickListener.symptomView.mActivity, BabySymptomAnalysisActivity.class);
    }

    @Override
    public void onSave(SymptomCommonModel resultModel) {
        clickListener.symptomView.biRecordUse();
        // Assumes the entry screen hands back a BabySymptomModelDB; any other model type throws
        // ClassCastException here.
        BabySymptomModelDB model = (BabySymptomModelDB) resultModel;
        // 保存到数据库
        if (clickListener.symptomView.symptomRecord == null) {
            clickListener.symptomView.symptomRecord = new BabySymptomModelDB();
            clickListener.symptomView.symptomRecord.setDate(clickListener.symptomView.mCalendarModel.calendar.getTimeInMillis());
        }
        if (clickListener.symptomView.isRecordChanged(clickListener.symptomView.symptomRecord, model)) {
            clickListener.symptomView.symptomRecord.setBabyArray(model.getBabyArray());
            // The second argument is 0 when the returned model has any baby symptom recorded and 1
            // otherwise, the same 1 that cancel passes when it clears the record.
            clickListener.symptomView.symptomController.saveSymptomAsync(clickListener.symptomView.symptomRecord, model.hasRecordBaby() ? 0 : 1, new BasePanelView.RecordUpdateCallback() {
                @Override
                public void run() {
                    clickListener.symptomView.fillData();
                }
            });
            ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();

            AnalysisGuidePopupHelper.getInstance().onDateChanged(clickListener.symptomView.mCalendar, true, true, CalendarItemType.TYPE_BABY_SYMOTOM);
        }
    }

    @Override
    public void onCancel() {
        // With no loaded record there is nothing to clear, so cancel does nothing.
        if (clickListener.symptomView.symptomRecord == null) {
            return;
        }
        // Compares against a newly built model, so only a record whose flags differ from that
        // default is cleared and saved.
        if (clickListener.symptomView.isRecordChanged(clickListener.symptomView.symptomRecord, new BabySymptomModelDB())) {
            ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
            clickListener.symptomView.symptomRecord.clear();
            clickListener.symptomView.symptomController.saveSymptomAsync(clickListener.symptomView.symptomRecord, 1, new BasePanelView.RecordUpdateCallback() {
                @Override
                public void run() {
                    clickListener.symptomView.fillData();
                }
            });
            AnalysisGuidePopupHelper.getInstance().onDateChanged(clickListener.symptomView.mCalendar, true, false, CalendarItemType.TYPE_BABY_SYMOTOM);

        }
    }
}
