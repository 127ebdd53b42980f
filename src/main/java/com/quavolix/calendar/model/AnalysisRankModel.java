package com.quavolix.calendar.model;

import java.io.Serializable;

/**
 * One hint of the analysis overview as the server sends it (parsed from JSON): the analysis type
 * it belongs to (id) and its text.
 */
public class AnalysisRankModel implements Serializable {

    private int id;
    private String desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
