/*
 * Serializable task entry with public id, name and an is_finish value held as an int rather than a
 * boolean; setName assigns its argument directly.
 */
package com.quavolix.calendar.todayreport.sybero_report.model;

import java.io.Serializable;

public class IntlSyberoReportTaskItemDataModel implements Serializable {
    public int id;
    public int is_finish;
    public String name;

    public int getId() {
        return id;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    public void setName(String value) {
        name = value;
    }
}
