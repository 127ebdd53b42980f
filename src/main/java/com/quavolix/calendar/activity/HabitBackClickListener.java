package com.quavolix.calendar.activity;

import android.view.View;

/**
 * {@link HabitAnalysisOneActivity }的返回按钮点击事件
 *
 */
class HabitBackClickListener implements View.OnClickListener {

    final HabitAnalysisOneActivity activity;

    HabitBackClickListener(HabitAnalysisOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleClick(HabitBackClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}
