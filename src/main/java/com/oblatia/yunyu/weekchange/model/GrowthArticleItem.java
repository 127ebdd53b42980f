/*
 * Serializable list entry with a day number and a text. It is shown in a multi-type list as one of
 * two item kinds.
 */
package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

@Keep
public class GrowthArticleItem implements MultiItemEntity, Serializable {

    private boolean isWeek;
    private int day;
    private String change;

    public String getChange() {
        return change;
    }

    public int getDay() {
        return day;
    }

    @Override
    public int getItemType() {
        // Week entries report type 1 and all others type 2; a new item has isWeek false and so
        // reports 2.
        return isWeek ? 1 : 2;
    }

    public boolean isWeek() {
        return isWeek;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setWeek(boolean week) {
        isWeek = week;
    }
}
