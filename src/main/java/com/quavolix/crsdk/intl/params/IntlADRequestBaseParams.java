/*
 * Holds one integer ad id, read and written through its accessors.
 */
package com.quavolix.crsdk.intl.params;

public class IntlADRequestBaseParams {
    private int mAdId;

    public int getAdId() {
        return mAdId;
    }

    public void setAdId(int adId) {
        this.mAdId = adId;
    }
}
