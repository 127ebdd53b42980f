package com.quavolix.crsdk.intl.event;

import com.quavolix.crsdk.model.CRModel;

/**
 * Posted when the insert ad request answered with an ad and its sdk load starts; data is that ad.
 */
public class InsertAggregateCallBackEvent {
    public CRModel data;

    public InsertAggregateCallBackEvent(CRModel data) {
        this.data = data;
    }
}
