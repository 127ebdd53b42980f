package com.quavolix.calendar.reduce.model;

import com.oblatia.sdk.common.database.annotation.Id;

import java.io.Serializable;

/**
 * A weight-loss plan as stored and synced: the user's birthday, height and weight when it was
 * made, the target weight, the plan's first and last day ("yyyy-MM-dd", the first day is the key),
 * its type, whether it is synced and when it last changed.
 */
public class ReducePlanModel implements Serializable {
    private String birthday;
    private String current_stature;
    private String current_weight;
    private String target_weight;
    @Id
    private String start_date;
    private String end_date;
    private int type;
    private int sync_statu;
    private long update_time;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCurrent_stature() {
        return current_stature;
    }

    public void setCurrent_stature(String current_stature) {
        this.current_stature = current_stature;
    }

    public String getCurrent_weight() {
        return current_weight;
    }

    public void setCurrent_weight(String current_weight) {
        this.current_weight = current_weight;
    }

    public String getTarget_weight() {
        return target_weight;
    }

    public void setTarget_weight(String target_weight) {
        this.target_weight = target_weight;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSync_statu() {
        return sync_statu;
    }

    public void setSync_statu(int sync_statu) {
        this.sync_statu = sync_statu;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
