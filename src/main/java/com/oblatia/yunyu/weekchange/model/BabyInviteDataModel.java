/*
 * Groups a BabyInfoModel, a BabyInviteInfo and a message string by reference. It does no copying
 * or checks. Both nested types implement Serializable, so the whole object can be serialized.
 */
package com.oblatia.yunyu.weekchange.model;

import java.io.Serializable;

public class BabyInviteDataModel implements Serializable {
    private BabyInfoModel baby_info;
    private BabyInviteInfo invite_info;
    private String invite_msg;

    public BabyInfoModel getBaby_info() {
        return baby_info;
    }

    public BabyInviteInfo getInvite_info() {
        return invite_info;
    }

    public String getInvite_msg() {
        return invite_msg;
    }

    public void setBaby_info(BabyInfoModel baby_info) {
        this.baby_info = baby_info;
    }

    public void setInvite_info(BabyInviteInfo invite_info) {
        this.invite_info = invite_info;
    }

    public void setInvite_msg(String invite_msg) {
        this.invite_msg = invite_msg;
    }
}
