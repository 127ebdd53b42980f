/*
 * Serializable bean for one habit entry, holding an int type code, a title and a list of content
 * strings that are set and read through plain accessors.
 */
package com.quavolix.calendar.activity.report.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类: com.quavolix.calendar.activity.report.model.GoodHabitModel
 * 备注：好习惯
 */
public class GoodHabitModel implements Serializable {
    /**
     * The four constants are distinct codes from 1 to 4 for type, but setType stores any int, and
     * nothing in this class compares type against them.
     */
    public final static int TW = 1;
    public final static int LOVE = 2;
    public final static int SZ = 3;
    public final static int BD = 4;

    private int type;
    private String title;
    private ArrayList<String> contents;

    /**
     * The getter returns the very list that was set, so a caller that changes it changes this
     * model too.
     */
    public ArrayList<String> getContents() {
        return contents;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setContents(ArrayList<String> contents) {
        this.contents = contents;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
