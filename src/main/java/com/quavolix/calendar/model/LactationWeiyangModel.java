/*
 * Per-day feeding summary with public fields and matching accessors. It holds a date value, a
 * feeding type, breastfeeding minutes, and separate formula and breast milk doses. Nothing is
 * checked or converted here, so the caller decides the units and valid ranges.
 */
package com.quavolix.calendar.model;

public class LactationWeiyangModel {
    public long calendar;//日期
    public int weiyangType;
    /**
     * Kept in minutes, while LactationModel keeps each breast's time in seconds.
     */
    public long qinweiMinute;//亲喂时长，分钟
    public int pingweiNaifenDose;//奶粉剂量
    public int pingweiMuruDose;//母乳剂量

    public long getCalendar() {
        return calendar;
    }

    public void setCalendar(long calendar) {
        this.calendar = calendar;
    }

    public int getWeiyangType() {
        return weiyangType;
    }

    public void setWeiyangType(int weiyangType) {
        this.weiyangType = weiyangType;
    }

    public long getQinweiMinute() {
        return qinweiMinute;
    }

    public void setQinweiMinute(long qinweiMinute) {
        this.qinweiMinute = qinweiMinute;
    }

    public int getPingweiNaifenDose() {
        return pingweiNaifenDose;
    }

    public void setPingweiNaifenDose(int pingweiNaifenDose) {
        this.pingweiNaifenDose = pingweiNaifenDose;
    }

    public int getPingweiMuruDose() {
        return pingweiMuruDose;
    }

    public void setPingweiMuruDose(int pingweiMuruDose) {
        this.pingweiMuruDose = pingweiMuruDose;
    }
}
