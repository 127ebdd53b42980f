package com.quavolix.calendar.model;

import java.io.Serializable;

/**
 * One selectable symptom: its index (-1 for a custom symptom), whether it is checked, and its
 * text.
 */
public class SymptomItemModel implements Serializable {

    private int index;
    private boolean check;
    private String content;

    public SymptomItemModel(int index, boolean check, String content) {
        this.index = index;
        this.check = check;
        this.content = content;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getContent() {
        return content;
    }
}
