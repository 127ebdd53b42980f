package com.velmefen.seeyou.model;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * One saved weekly tip: the user who saved it and the tip's id.
 */
public class WeeklyTipsDo extends BaseDO {

    private long userId;
    private int tipID;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getTipID() {
        return tipID;
    }

    public void setTipID(int tipID) {
        this.tipID = tipID;
    }
}
