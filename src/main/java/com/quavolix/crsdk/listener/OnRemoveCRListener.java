package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.CRModel;

/**
 * Told when an ad view is removed; the value names what was removed (the ad's plan id, a
 * position or a key, as the view sends it).
 */
public interface OnRemoveCRListener {
    void onRemove(String value);

    /** A platform ad was removed: told as the removal of its plan id. */
    default void onRemovePaltofrmAD(CRModel crModel) {
        onRemove(crModel == null ? null : crModel.planid);
    }
}
