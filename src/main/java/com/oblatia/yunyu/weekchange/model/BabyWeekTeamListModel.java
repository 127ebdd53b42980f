/*
 * Wraps the team module's detail as one content list of members. The getter returns that list
 * itself, and it is null until set.
 */
package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class BabyWeekTeamListModel implements Serializable {
    private List<BabyWeekTeamContentListModel> content;

    public List<BabyWeekTeamContentListModel> getContent() {
        return content;
    }

    public void setContent(List<BabyWeekTeamContentListModel> content) {
        this.content = content;
    }
}
