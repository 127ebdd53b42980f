/*
 * When the new analysis mode is on, opens the web page the activity uses in pregnancy mode, with a
 * localized title. In the old mode a tap does nothing. The activity attaches it to the pregnancy
 * tip text.
 */
package com.quavolix.calendar.activity.weight;

import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.mananger.analysis.WeightManagerCalendar;
import com.quavolix.calendar.util.WebViewLauncher;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

class ContactClickListener implements View.OnClickListener {
    final WeightAnalysisOneActivity activity;

    ContactClickListener(WeightAnalysisOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (WeightManagerCalendar.isNewAnalysisEnabled()) {
            StatisticsManager.recordEvent(activity, "tzfx_lxzz");
            String url = CalendarApiUrl.YQ_TIZHONG_ANALYSIS.getUrl();
            // This is the same title string the activity pairs with YQ_TIZHONG_ANALYSIS in the
            // header-link branch of its own onClick.
            String title = DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_13);
            WebViewLauncher.openWebPageWithTitle(activity, url, title);
        }
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleContactClick(ContactClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}
