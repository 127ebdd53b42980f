package com.oblatia.home.sybero.model;

import java.io.Serializable;

/**
 * What the pregnancy-prep home head shows for a selected day: the cycle state, its title and
 * subtitle, and the extra state text.
 */
public class SyberoHomeHeadModel implements Serializable {

    private SyberoPeriodState periodState = SyberoPeriodState.UNKNOWN;
    private SyberoPeriodStateExt periodStateExt;
    private String title;
    private String subTitle;

    public SyberoPeriodState getPeriodState() {
        return periodState;
    }

    public void setPeriodState(SyberoPeriodState periodState) {
        this.periodState = periodState;
    }

    public SyberoPeriodStateExt getPeriodStateExt() {
        return periodStateExt;
    }

    public void setPeriodStateExt(SyberoPeriodStateExt periodStateExt) {
        this.periodStateExt = periodStateExt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
