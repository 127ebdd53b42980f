package com.quavolix.calendar.db.trace;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One change of a calendar record field, kept until it is uploaded: the record day (date), the
 * field (key), its new and previous values, and the time of the change in milliseconds (st). The
 * id is built from date, key and st.
 */
@DatabaseTable(tableName = "trace_data")
public class TraceDataModel implements Serializable {

    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String date;
    @DatabaseField
    private String key;
    @DatabaseField
    private String value;
    @DatabaseField
    private String pre_value;
    @DatabaseField
    private long st;

    public TraceDataModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPre_value() {
        return pre_value;
    }

    public void setPre_value(String pre_value) {
        this.pre_value = pre_value;
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }
}
