/*
 * Click handler for the type 2 tip. It records a -323 statistic tagged with the tip's localized
 * text, logs a StatisticsManager event, and then opens the MOON_HELP page through WebViewLauncher.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.util.WebViewLauncher;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

class ExplainUrlUClickListener implements View.OnClickListener {

    final ExplainHelper helper;

    ExplainUrlUClickListener(ExplainHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View arg0) {
        // Passing the same string_3 text that handleTipType shows ties this statistic to the
        // tapped tip.
        EventReporter.getInstance().recordStatistic(helper.mActivity, "jl-tsy", -323,
                DynamicLangController.getPluginString(R.string.calendar_ExplainHelper_string_3));
        StatisticsManager.onEvent(helper.mActivity, "jl-mcjsq");
        String url = CalendarApiUrl.MOON_HELP.getUrl();
        WebViewLauncher.openWebPage(helper.mActivity, url);
    }
}
