package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * Told the ad chosen for a list position once its SDK loads are over.
 */
public interface OnSDKLoadOverListener {
    void onSDKLoadOver(CRDataModel crDataModel);
}
