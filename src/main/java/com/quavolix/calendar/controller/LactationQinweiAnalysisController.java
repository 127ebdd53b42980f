/*
 * Supplies the Qinwei stacked columns from the inherited analysis manager as the data for the
 * inherited lactation chart. setUpChart runs the base chart setup first and then sets both axis
 * names from localized plugin strings.
 */
package com.quavolix.calendar.controller;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.StackedColumnModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.List;

public class LactationQinweiAnalysisController extends LactationBaseController {

    public static final String TAG = "LactationAnalysisWeiyangController";

    public LactationQinweiAnalysisController() {
    }

    @Override
    protected List<StackedColumnModel> getRecordList() {
        return mLactationAnalysisManager.getQinweiStackedColumns();
    }

    /**
     * True only when getQinweiStackedColumns returns an empty list. The list is requested from the
     * manager again on every call.
     */
    public boolean hasNoRecords() {
        return mLactationAnalysisManager.getQinweiStackedColumns().size() == 0 ? true : false;
    }

    @Override
    public void setUpChart() {
        // Calling the base setup first means these axis names replace any that the base class set,
        // rather than being replaced by them.
        super.setUpChart();
        mAxisY.setAxisName(DynamicLangController.getPluginString(R.string.calendar_LactationAnalysisQinweiController_string_1));
        mAxisX.setAxisName(DynamicLangController.getPluginString(R.string.calendar_LactationAnalysisQinweiController_string_2));
    }
}
