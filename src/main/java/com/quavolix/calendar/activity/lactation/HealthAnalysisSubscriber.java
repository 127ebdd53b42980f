/*
 * Fills the activity's health-advice block from a loaded list of analyzer models.
 * loadHealthAnalysis feeds each result into onNext. An empty list hides the block, one model shows
 * its source line, and several models show only the first one plus a "more" link. That link opens
 * a help page built from the first model.
 */
package com.quavolix.calendar.activity.lactation;

import android.view.View;

import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.model.LactationHealthAnalyzerModel;

import java.util.List;

class HealthAnalysisSubscriber extends KeyedObserver<List<LactationHealthAnalyzerModel>> {
    final LactationAnalysisActivity activity;

    HealthAnalysisSubscriber(LactationAnalysisActivity activity, String name, String methodName) {
        super(name, methodName);
        this.activity = activity;
    }

    @Override
    public void onNext(List<LactationHealthAnalyzerModel> list) {
        // A null list returns before anything changes, including the head-visibility refresh at
        // the end.
        if (null == list) return;
        int size = list.size();
        activity.healthAnalysisLayout.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        if (size > 0) {
            LactationHealthAnalyzerModel model = list.get(0);
            // With exactly one model, its source text is shown and the "more" link is hidden. With
            // more than one, the source is hidden and the link gets a new
            // HealthAnalysisClickListener for the first model on every call.
            if (size == 1) {
                activity.anymoreSuggestText.setVisibility(View.GONE);
                activity.healthFromText.setVisibility(View.VISIBLE);
                activity.healthFromText.setText(model.getFrom());
                activity.healthAnalysisText.setText(model.getHealthAnalyzer());
                activity.healthAdviceText.setText(model.getSuggest());
            } else {
                activity.anymoreSuggestText.setVisibility(View.VISIBLE);
                activity.healthFromText.setVisibility(View.GONE);
                activity.healthAnalysisText.setText(model.getHealthAnalyzer());
                activity.healthAdviceText.setText(model.getSuggest());
                activity.anymoreSuggestText.setOnClickListener(new HealthAnalysisClickListener(this, model));
            }
        }
        // Runs for empty and non-empty lists alike, so the presenter can adjust the header once
        // the block's visibility is settled.
        activity.presenter.updateHeadVisibility(null);
    }
}
