package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One postpartum timeline item: the day it belongs to, its title and its text.
 */
@Keep
public class MotherPostpartumItemModel implements Serializable {
    public int days;
    public String title;
    public String content;

    public int getDays() {
        return days;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
