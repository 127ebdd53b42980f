package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.CRModel;

/**
 * Called by whoever shows a fetched ad view, once the view is really on screen.
 */
public interface OnCRShowListener {
    void onShow(CRModel model);
}
