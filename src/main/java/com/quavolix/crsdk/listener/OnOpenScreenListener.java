package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.CRModel;

/**
 * Callbacks of the open-screen (splash) ad that a request config carries.
 */
public interface OnOpenScreenListener {
    /** The splash ad is about to show. */
    void onStart(CRModel crModel);

    /** No splash ad will show; reason says why. */
    void noAd(String reason);

    /** The splash ad finished showing. */
    void onShowComplete(CRModel crModel);

    /** The splash ad was clicked; isClickAD is false for the skip button. */
    void onClickAD(CRModel crModel, boolean isClickAD);

    /** The splash ad was closed. */
    void onCloseAD(CRModel crModel);
}
