package com.quavolix.crsdk.event;

import com.quavolix.crsdk.model.CRModel;

/**
 * Posted by RecordCRManager about the record-page ad animation: 0 when the animation should start
 * for the given ad, 2 when the ad icon is shown again on a tab switch, 3 when it should be hidden.
 */
public class AnimCREvent {
    public int type;
    public CRModel crModel;

    public AnimCREvent(int type, CRModel crModel) {
        this.type = type;
        this.crModel = crModel;
    }
}
