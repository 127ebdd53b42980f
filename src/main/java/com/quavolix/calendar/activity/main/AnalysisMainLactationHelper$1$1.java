/*
 * Click listener that opens the CalendarApiUrl.FEED_MORE_HELP page through WebViewLauncher, with a
 * localized title, using the application held by the enclosing observer's owner.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.util.WebViewLauncher;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;

class AnalysisMainLactationHelper$1$1 implements View.OnClickListener {

    final AnalysisMainLactationHelper$1 parent;

    AnalysisMainLactationHelper$1$1(AnalysisMainLactationHelper$1 name) {
        this.parent = name;
    }

    @Override
    public void onClick(View v) {
        String url = CalendarApiUrl.FEED_MORE_HELP.getUrl();
        // The application is reached through parent.owner, so the listener needs a non-null
        // parent.
        WebViewLauncher.openWebPageWithTitle(this.parent.owner.application, url, DynamicLangUtil.getString(
                R.string.calendar_AnalysisMainLactationHelper_string_1));
    }

}
