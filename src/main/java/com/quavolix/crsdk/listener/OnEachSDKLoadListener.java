package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * Told each time one candidate's load ends: its source, whether it loaded through an SDK, whether
 * it failed validation, and the data it produced (null when none).
 */
public interface OnEachSDKLoadListener {
    void onEachSDKLoadFinish(String adSource, boolean isHadGetSdk, boolean isCheckValidate, CRDataModel crDataModel);
}
