/*
 * Task behind the guide button: onExcute asks CalendarController2 whether the good-pregnancy tip
 * should show, and onFinish opens the pre-pregnancy guide page, adding showtips=1 when that answer
 * is Boolean true, then logs the byzn_dj statistic.
 */
package com.quavolix.calendar.activity;

import app.AppContextHolder;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.util.WebViewLauncher;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

class PrePregnancyWebTask implements TaskGroupHelper.TaskCallback {

    final AnalysisMainActivity activity;

    PrePregnancyWebTask(AnalysisMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object onExcute() {
        boolean showGoodTips = CalendarController2.getInstance().shouldShowGoodPregnancyTip();
        return showGoodTips;
    }

    @Override
    public void onFinish(Object obj) {
        boolean showTips = false;
        // Any non-Boolean result, including null, falls back to the page without showtips.
        if (obj instanceof Boolean) {
            showTips = (boolean) obj;
        }
        if (showTips) {
            WebViewLauncher.openWebPage(AppContextHolder.getContext(), CalendarApiUrl.PRE_PREGNANCY_GUIDE.getUrl() + "?showtips=1&mywtb_name=prePregnancy");
        } else {
            WebViewLauncher.openWebPage(AppContextHolder.getContext(), CalendarApiUrl.PRE_PREGNANCY_GUIDE.getUrl() + "?mywtb_name=prePregnancy");
        }
        StatisticsManager.onEvent(AppContextHolder.getContext(), "byzn_dj");
    }
}
