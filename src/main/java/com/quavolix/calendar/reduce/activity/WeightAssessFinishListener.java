/*
 * Finishes the EvaluationResultActivity it holds when the weight assessment it was given signals
 * completion.
 */
package com.quavolix.calendar.reduce.activity;

import app.callback4.FinishCallback;

class WeightAssessFinishListener implements FinishCallback {
    final EvaluationResultActivity activity;

    WeightAssessFinishListener(final EvaluationResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        this.activity.finish();
    }
}
