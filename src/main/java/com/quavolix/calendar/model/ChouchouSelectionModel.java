package com.quavolix.calendar.model;

/**
 * One choice of the diaper record's colour or shape row: its picture, its label, and whether it
 * is the checked one.
 */
public class ChouchouSelectionModel {
    public int drawable;
    public String color;
    public boolean checked;

    public ChouchouSelectionModel(int drawable, String color) {
        this.drawable = drawable;
        this.color = color;
    }
}
