package com.quavolix.crsdk.listener;

import android.view.View;

import com.quavolix.crsdk.model.CRModel;

/**
 * Gets the ad view built for a request, its model and the listener to call once the view is
 * shown; all three are null when there is no ad.
 */
public interface FetchCRViewListener2 {
    void onFetchView(View view, CRModel model, OnCRShowListener showListener);
}
