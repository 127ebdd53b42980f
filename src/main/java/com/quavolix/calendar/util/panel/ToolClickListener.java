/*
 * Click handler for PregnancyToolView. It reports the tap twice, then opens the pregnancy tool
 * page through a web deep link built by DeepLinkUtil.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import com.quavolix.calendar.http.CalendarApiUrl;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.period.base.util.DeepLinkUtil;

import java.util.HashMap;

class ToolClickListener implements View.OnClickListener {

    final PregnancyToolView toolView;

    ToolClickListener(PregnancyToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.onEvent(toolView.mContext, "jl-yqxgj");
        toolView.biRecordClick();
        String url = CalendarApiUrl.PREGNANCY_TOOL.getUrl();
        HashMap<String, Object> params = new HashMap<>();
        // Fixed position parameters are appended to the tool URL, and the result is passed under
        // the key url to the /web route.
        params.put("url", url + "?position=5&from_position=3");
        Router.getInstance().open(DeepLinkUtil.buildDeepLink("/web", params));
    }

}
