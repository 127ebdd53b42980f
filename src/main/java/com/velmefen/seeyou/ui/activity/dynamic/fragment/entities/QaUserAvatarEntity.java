package com.velmefen.seeyou.ui.activity.dynamic.fragment.entities;

import java.io.Serializable;

/**
 * The avatar of the user who answered a question.
 */
public class QaUserAvatarEntity implements Serializable {
    private String large;

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }
}
