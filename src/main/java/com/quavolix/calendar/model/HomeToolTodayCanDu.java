package com.quavolix.calendar.model;

import java.io.Serializable;

/**
 * One entry of the "today can do" asset list (parsed from JSON): for an identify mode and a
 * period phase, the things that can and cannot be done, each as a comma-separated text.
 */
public class HomeToolTodayCanDu implements Serializable {

    private int identify;
    private int period;
    private String cando = "";
    private String cannotdo = "";

    public int getIdentify() {
        return identify;
    }

    public void setIdentify(int identify) {
        this.identify = identify;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getCando() {
        return cando;
    }

    public void setCando(String cando) {
        this.cando = cando;
    }

    public String getCannotdo() {
        return cannotdo;
    }

    public void setCannotdo(String cannotdo) {
        this.cannotdo = cannotdo;
    }
}
