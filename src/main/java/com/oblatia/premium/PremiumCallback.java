/*
 * Base callback for premium flows whose hooks default to no-ops, plus an int slot, tmp_type, that
 * starts at 0.
 */
package com.oblatia.premium;

public abstract class PremiumCallback {
    public void onResult(Boolean paidPremium) {
    }

    public void onDialogStateChange(PremiumSkuListDialog dialog,Boolean isShow,Integer actionType){

    }

    private int tmp_type = 0;

    public int getTmp_type() {
        return tmp_type;
    }

    public void setTmp_type(int tmp_type) {
        this.tmp_type = tmp_type;
    }
}
