package com.quavolix.crsdk;

import com.quavolix.crsdk.model.CRModel;

/**
 * What an inserted (pop-up) ad tells its caller: the ad was clicked, closed, or dismissed
 * without a choice.
 */
public interface OnInsertCRListener {
    void onClick(CRModel model);

    void onClose(CRModel model);

    void onCancle(CRModel model);
}
