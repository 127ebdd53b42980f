package com.quavolix.calendar.model;

import java.io.Serializable;

/**
 * One pregnancy as the server keeps it: its id, the start, end and due dates as date strings, and
 * the status (1 ongoing, 2 baby born).
 */
public class IntelGestationModel implements Serializable {
    private long id;
    private String start_date;
    private String end_date;
    private String baby_due;
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getBaby_due() {
        return baby_due;
    }

    public void setBaby_due(String baby_due) {
        this.baby_due = baby_due;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
