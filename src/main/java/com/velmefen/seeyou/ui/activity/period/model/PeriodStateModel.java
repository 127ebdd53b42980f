/*
 * Serializable holder for a period-status display. It keeps three strings set at construction and
 * replaceable later, a state code starting at -2, a newer state code, and three day counters
 * starting at zero. Only getPeriodNewState derives its result from another field; every other
 * accessor returns or stores its own field.
 */
package com.velmefen.seeyou.ui.activity.period.model;

import java.io.Serializable;

public class PeriodStateModel implements Serializable {

    private String mainTxt;
    private String subTxt;
    private String todayTxt;
    /**
     * The default -2 holds until setPeriodState is called, and it is also what getPeriodNewState
     * returns while the newer code is unset.
     */
    private int periodState = -2;
    // -100 means unset; getPeriodNewState then falls back to periodState
    private int periodNewState = -100;


    private int period_day;
    private int period_all_day;
    private int period_all_day_net;

    public PeriodStateModel(String mainTxt, String subTxt, String todayTxt) {
        super();
        this.mainTxt = mainTxt;
        this.subTxt = subTxt;
        this.todayTxt = todayTxt;
    }

    public String getMainTxt() {
        return mainTxt;
    }

    public String getSubTxt() {
        return subTxt;
    }

    public String getTodayTxt() {
        return todayTxt;
    }

    public void setMainTxt(String mainTxt) {
        this.mainTxt = mainTxt;
    }

    public void setSubTxt(String subTxt) {
        this.subTxt = subTxt;
    }

    public void setTodayTxt(String todayTxt) {
        this.todayTxt = todayTxt;
    }

    public int getPeriodState() {
        return periodState;
    }

    public void setPeriodState(int periodState) {
        this.periodState = periodState;
    }

    public int getPeriod_day() {
        return period_day;
    }

    public void setPeriod_day(int period_day) {
        this.period_day = period_day;
    }

    public int getPeriod_all_day() {
        return period_all_day;
    }

    public void setPeriod_all_day(int period_all_day) {
        this.period_all_day = period_all_day;
    }




    public int getPeriod_all_day_net() {
        return period_all_day_net;
    }

    public void setPeriod_all_day_net(int period_all_day_net) {
        this.period_all_day_net = period_all_day_net;
    }

    public int getPeriodNewState() {
        // Example: with periodNewState never set and periodState 3, this returns 3; after
        // setPeriodNewState(5) it returns 5. Passing -100 to the setter brings the fallback back.
        return periodNewState == -100 ? periodState : periodNewState;
    }

    public void setPeriodNewState(int periodNewState) {
        this.periodNewState = periodNewState;
    }
}
