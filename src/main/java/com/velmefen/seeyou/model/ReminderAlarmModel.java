/*
 * Serializable holder for one reminder: an id, a Calendar, content, type and title strings, an
 * interval and a repeat flag, each reached only through its getter and setter.
 */
package com.velmefen.seeyou.model;

import java.io.Serializable;
import java.util.Calendar;

public class ReminderAlarmModel implements Serializable {
    private long id;
    /**
     * Null until set; the interval is stored as given with no unit checked here.
     */
    private Calendar calendar;
    private String strContent;
    private String strType;
    private String title;
    private long interval;
    private boolean bRepeat;

    public Calendar getCalendar() {
        return calendar;
    }

    public long getId() {
        return id;
    }

    public long getInterval() {
        return interval;
    }

    public String getStrContent() {
        return strContent;
    }

    public String getStrType() {
        return strType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isbRepeat() {
        return bRepeat;
    }

    /**
     * Stores the caller's Calendar itself, not a copy, so later changes to that object show
     * through getCalendar.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setbRepeat(boolean bRepeat) {
        this.bRepeat = bRepeat;
    }
}
