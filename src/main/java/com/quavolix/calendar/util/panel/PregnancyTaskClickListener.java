/*
 * Click handler for the type 6 tip. It logs both statistics events with the tip's string_6 text,
 * marks the explain flag in DataSaverHelper and posts PanelEvent 1 on the default EventBus.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.DataSaverHelper;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import app.event2.PanelEvent;
import org.greenrobot.eventbus.EventBus;

class PregnancyTaskClickListener implements View.OnClickListener {

    final ExplainHelper helper;
    final DataSaverHelper dataSaver;

    PregnancyTaskClickListener(ExplainHelper helper, DataSaverHelper dataSaver) {
        this.helper = helper;
        this.dataSaver = dataSaver;
    }

    @Override
    public void onClick(View arg0) {
        EventReporter.getInstance().recordStatistic(helper.mActivity, "jl-tsy", -323,
                DynamicLangController.getPluginString(R.string.calendar_ExplainHelper_string_6));
        StatisticsManager.onEvent(helper.mActivity, "jl-mcjsq");
        // Setting this flag stops handleTipType from showing the type 6 tip again, whatever its
        // stored show count is.
        dataSaver.setExplainVisible(true);
        EventBus.getDefault().post(new PanelEvent(1));
    }
}
