/*
 * Serializable record of one remote entry with plain getters and setters and no validation. It
 * holds an integer id, a time kept as an unparsed string, a long duration and an integer count.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong.data;

import java.io.Serializable;

public class IntelTaiDongRemoteItemDO implements Serializable {
    private int id;
    private String time;
    private long duration;
    private int count;

    public int getCount() {
        return count;
    }

    public long getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
