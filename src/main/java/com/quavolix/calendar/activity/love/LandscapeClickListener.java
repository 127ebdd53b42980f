package com.quavolix.calendar.activity.love;

import android.view.View;

/**
 * Landscape button handler. It delegates to doIntent, which opens nothing until a chart model has
 * loaded.
 */
class LandscapeClickListener implements View.OnClickListener {
    final LoveAnalysisOneActivity activity;

    LandscapeClickListener(LoveAnalysisOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.doIntent();
        } catch (Throwable e) {
            throw e;
        }
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void onIntentClick(LandscapeClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}
