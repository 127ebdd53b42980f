/*
 * Click handler for the type 11 sync-count tip; it logs both statistics events with its text and
 * opens the system wireless settings screen.
 */
package com.quavolix.calendar.util.panel;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.statistics.StatisticsManager;

class WirelessSettingsClickListener implements View.OnClickListener {

    final ExplainHelper helper;
    final String text;

    WirelessSettingsClickListener(ExplainHelper helper, String text) {
        this.helper = helper;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Any failure here, such as no activity handling the settings action, is only printed.
        try {
            EventReporter.getInstance().recordStatistic(helper.mActivity, "jl-tsy", -323, text);
            StatisticsManager.onEvent(helper.mActivity, "jl-mcjsq");
            helper.mActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
