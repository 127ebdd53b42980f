package com.quavolix.calendar.activity.weight;

import android.view.View;

class ReduceClickListener implements View.OnClickListener {
    final WeightAnalysisOneActivity activity;

    ReduceClickListener(WeightAnalysisOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // onAddWeightClick decides which value to ask for.
        activity.onAddWeightClick();
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleReduceClick(ReduceClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}
