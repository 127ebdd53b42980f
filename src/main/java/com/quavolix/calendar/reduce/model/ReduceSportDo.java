package com.quavolix.calendar.reduce.model;


/**
 * A sport done on one day, stored like a food with the burned calories as heat; source tells
 * where the record came from (2 is shown differently in the history list).
 */
public class ReduceSportDo extends ReduceFoodDo {
    private int source;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
