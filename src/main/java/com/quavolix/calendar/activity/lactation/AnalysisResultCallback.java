/*
 * Holds the image-search click listener as the callback handed to the analysis screen; onResult
 * has an empty body, so returned results cause no action here.
 */
package com.quavolix.calendar.activity.lactation;

import calendar.period.LegacyResultCallback;

class AnalysisResultCallback
implements LegacyResultCallback {
    final ImageSearchClickListener listener;

    AnalysisResultCallback(ImageSearchClickListener imageSearchClickListener) {
        this.listener = imageSearchClickListener;
    }

    @Override
    public void onResult(Object object) {
    }
}
