package com.quavolix.calendar.model;

import java.io.Serializable;

/**
 * One growth record as the server sends it (parsed from JSON): the record day as "yy-MM-dd"
 * text, the delete flag, the baby's server id, and the measurements in data.
 */
public class GrowthHttpModel implements Serializable {

    private String post_date;
    private int is_delete;
    private long baby_id;
    public GrowthModel data;

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public long getBaby_id() {
        return baby_id;
    }

    public void setBaby_id(long baby_id) {
        this.baby_id = baby_id;
    }
}
