package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * One row of the evaluation feed on the "mine" page: either an ad (mAdData set) or an evaluation
 * item (mEvaluationData). A placeholder row has empty evaluation data and may be told to show the
 * tip anyway.
 */
public class EvaluationItemModel implements Serializable {

    public EvaluationData mEvaluationData;
    public CRModel mAdData;
    private boolean isHeader;
    private boolean forceShowTip;

    public boolean isAd() {
        return mAdData != null;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public boolean showTip() {
        return forceShowTip;
    }

    public void setForceShowTip(boolean forceShowTip) {
        this.forceShowTip = forceShowTip;
    }
}
