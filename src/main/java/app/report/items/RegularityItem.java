/*
 * Report list entry that adds a regularity network model to the inherited flags. getItemType
 * returns 2, so the multi-item adapter can pick its layout.
 */
package app.report.items;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.periodreport.model.PayAnalyzeCyclePeriodRegularityNetModel;

public class RegularityItem extends BooleanFlagsItem implements MultiItemEntity {
    private PayAnalyzeCyclePeriodRegularityNetModel regularityModel;

    public PayAnalyzeCyclePeriodRegularityNetModel getRegularityModel() {
        return regularityModel;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    public void setRegularityModel(PayAnalyzeCyclePeriodRegularityNetModel regularityModel) {
        this.regularityModel = regularityModel;
    }
}
