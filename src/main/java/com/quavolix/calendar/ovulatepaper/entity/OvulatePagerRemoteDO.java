package com.quavolix.calendar.ovulatepaper.entity;

import java.io.Serializable;

/**
 * An ovulation test paper as the server stores it: id, shoot time (seconds, as text), picture url
 * and label (the strength degree as text, "2" for unreadable).
 */
public class OvulatePagerRemoteDO implements Serializable {
    private String id;
    private String time;
    private String img;
    private String label;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
