/*
 * Opens a help web page for one health-analysis model. The tap turns the model's feeding types
 * into a numeric type parameter and appends it to the FEED_SUGGEST_HELP URL. The page is then
 * opened through the owning activity's context.
 */
package com.quavolix.calendar.activity.lactation;

import android.view.View;

import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.model.LactationHealthAnalyzerModel;
import com.quavolix.calendar.util.WebViewLauncher;

class HealthAnalysisClickListener implements View.OnClickListener {
    final LactationHealthAnalyzerModel model;
    final HealthAnalysisSubscriber subscriber;

    HealthAnalysisClickListener(HealthAnalysisSubscriber subscriber, LactationHealthAnalyzerModel model) {
        this.subscriber = subscriber;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The first match wins, so weiyang type 1 gives 1 even if pingwei type is 2. With weiyang
        // type 0 and pingwei type 2 the URL ends in "?type=2", and anything else ends in
        // "?type=3".
        int type;
        if (model.getWeiyangType() == 1) {
            type = 1;
        } else if (model.getPingweiType() == 2) {
            type = 2;
        } else {
            type = 3;
        }
        String url = CalendarApiUrl.FEED_SUGGEST_HELP.getUrl() + "?type=" + type;
        WebViewLauncher.openWebPage(subscriber.activity.context, url);
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void openHealthUrl(HealthAnalysisClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}
