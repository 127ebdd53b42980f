/*
 * Opens a help web page from the temperature card header, choosing the title and URL by whether
 * the helper is in pregnancy mode; a statistics event is logged first.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.util.WebViewLauncher;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

class LearnMoreClickListener implements View.OnClickListener {
    final AnalysisMainTempHelper helper;

    LearnMoreClickListener(AnalysisMainTempHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.onEvent(this.helper.activity, "twfx-ljgd");
        // Pregnancy mode picks the general temperature page, otherwise the temperature analysis
        // page.
        String title = DynamicLangController.getString(helper.isPregnancyMode() ? R.string.calendar_AnalysisMainTempHelper_string_9 : R.string.calendar_AnalysisMainTempHelper_string_10);
        String url = helper.isPregnancyMode() ? CalendarApiUrl.TEMPERATURE_HOME.getUrl() : CalendarApiUrl.YB_TEMPERATURE_ANALYSIS.getUrl();
        WebViewLauncher.openWebPageWithTitle(this.helper.application, url, title);
    }
}
