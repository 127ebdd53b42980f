package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.EvaluationCoreModel;

/**
 * Told the answer of a product trial feed request: the feed head and whether the feed has ended,
 * or that the request failed.
 */
public interface FetchEvaluationListener {
    void onFetch(EvaluationCoreModel result, boolean hasError);

    void onFailure();
}
