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
}
