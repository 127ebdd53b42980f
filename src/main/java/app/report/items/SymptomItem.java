/*
 * Report list entry for accompanying symptoms, reported to the multi-item adapter as item type 3.
 */
package app.report.items;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.periodreport.model.PayAnalyzeCyclePeriodSymptomNetModel;

/**
 * 伴随症状Item
 */
public class SymptomItem extends BooleanFlagsItem implements MultiItemEntity {
    private PayAnalyzeCyclePeriodSymptomNetModel symptomModel;

    /**
     * Returns the symptom model stored by setSymptomModel; the inherited isDemoData flag is
     * separate.
     */
    public PayAnalyzeCyclePeriodSymptomNetModel getDemoData() {
        return symptomModel;
    }

    @Override
    public int getItemType() {
        return 3;
    }

    public void setSymptomModel(PayAnalyzeCyclePeriodSymptomNetModel symptomModel) {
        this.symptomModel = symptomModel;
    }
}
