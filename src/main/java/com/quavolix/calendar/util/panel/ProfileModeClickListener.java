/*
 * Click handler that records its text in statistics, marks the mode promotion as shown, and routes
 * to the user/profile page for the current identify mode. The route comes from UriBuilderUtil,
 * which receives the scheme, the path and a JSON object holding a single mode key, and Router then
 * opens it.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import com.quavolix.calendar.controller.DataSaverHelper;
import com.quavolix.calendar.mananger.IdentifyModeManager;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

import protocol.UriBuilderUtil;

class ProfileModeClickListener implements View.OnClickListener {

    final ExplainHelper helper;
    final String text;
    final DataSaverHelper dataSaver;
    final IdentifyModeManager modeManager;

    ProfileModeClickListener(ExplainHelper helper, String text, DataSaverHelper dataSaver, IdentifyModeManager modeManager) {
        this.helper = helper;
        this.text = text;
        this.dataSaver = dataSaver;
        this.modeManager = modeManager;
    }

    @Override
    public void onClick(View arg0) {
        EventReporter.getInstance().recordStatistic(helper.mActivity, "jl-tsy", -323, text);
        StatisticsManager.onEvent(helper.mActivity, "jl-mcjsq");
        // The flag is saved before the JSON is built, so it stays set even when building fails.
        dataSaver.setShowedModePromotion(helper.mActivity, true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mode", modeManager.getMode());
            String url = UriBuilderUtil.buildUri("oblatia", "user/profile", jsonObject.toString());
            Router.getInstance().open(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
