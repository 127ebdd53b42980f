package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * The mother-and-baby home feed's settings as the page passes them: its test plan and which of
 * its pages is shown (the bundle's "news_lama_page").
 */
public class LamaParam implements Serializable {
    private LamaPlan plan;
    private int lamaPageId;

    public LamaParam() {
    }

    public LamaParam(LamaPlan plan, int lamaPageId) {
        this.plan = plan;
        this.lamaPageId = lamaPageId;
    }

    public LamaPlan getPlan() {
        return plan;
    }

    public void setPlan(LamaPlan plan) {
        this.plan = plan;
    }

    public int getLamaPageId() {
        return lamaPageId;
    }

    public void setLamaPageId(int lamaPageId) {
        this.lamaPageId = lamaPageId;
    }
}
