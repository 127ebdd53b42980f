/*
 * Supplies the Pingwei stacked columns from the inherited analysis manager as the data for the
 * inherited lactation chart. After the base chart setup, it names the Y axis with the literal "ml"
 * and the X axis with a localized plugin string.
 */
package com.quavolix.calendar.controller;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.StackedColumnModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.List;

public class LactationWeiyangAnalysisController extends LactationBaseController {

    public static final String TAG = "LactationAnalysisWeiyangController";

    public LactationWeiyangAnalysisController() {
    }

    @Override
    protected List<StackedColumnModel> getRecordList() {
        return mLactationAnalysisManager.getPingweiStackedColumns();
    }

    /**
     * True only when getPingweiStackedColumns returns an empty list. The list is requested from the
     * manager again on every call.
     */
    public boolean hasNoRecords() {

        return mLactationAnalysisManager.getPingweiStackedColumns().size() == 0 ? true : false;
    }

    @Override
    public void setUpChart() {
        super.setUpChart();
        // The Y axis label is fixed text and is not looked up through DynamicLangController,
        // unlike the X axis label.
        mAxisY.setAxisName("ml");
        mAxisX.setAxisName(DynamicLangController.getPluginString(R.string.calendar_LactationAnalysisPingweiController_string_1));
    }
}
