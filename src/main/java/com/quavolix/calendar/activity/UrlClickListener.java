/*
 * Handles the right title button of PaperActivity: each click reads the explanation address from
 * CalendarApiUrl and opens it as a web page through the activity's context. handleClick only
 * forwards to onClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.util.WebViewLauncher;

class UrlClickListener implements View.OnClickListener {
    final PaperActivity activity;

    UrlClickListener(PaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        String paperLink = CalendarApiUrl.SHIZHI_EXPLAIN
                .getUrl();
        WebViewLauncher.openWebPage(activity.context, paperLink);
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleClick(UrlClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}
