package com.quavolix.calendar.activity;

import android.view.View;

/**
 * Left title button. It closes through handleFinish so the listener is notified the same way as
 * with the back key.
 */
class FinishClickListener implements View.OnClickListener {
    final PaperActivity activity;

    FinishClickListener(PaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.handleFinish();
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleClick(FinishClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}
