/*
 * Holds one team member as three strings. Each is stored and returned unchanged by its getter and
 * setter, and stays null until it is set.
 */
package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One member of the expert team: name, job title and avatar.
 */
@Keep
public class BabyWeekTeamContentListModel implements Serializable {
    private String name;
    private String job_title;
    private String avatar;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The accessor names keep the underscore of job_title.
     */
    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
