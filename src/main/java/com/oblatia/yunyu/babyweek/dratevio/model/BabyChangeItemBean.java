/*
 * Serializable record of one baby change: a baby_day number, its change text and an id. It has
 * plain getters and setters and is kept intact under shrinking by @Keep.
 */
package com.oblatia.yunyu.babyweek.dratevio.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BabyChangeItemBean implements Serializable {

    private int baby_day;
    private String change;
    private int id;

    public int getBaby_day() {
        return baby_day;
    }

    public String getChange() {
        return change;
    }

    public int getId() {
        return id;
    }

    public void setBaby_day(int baby_day) {
        this.baby_day = baby_day;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setId(int id) {
        this.id = id;
    }
}
