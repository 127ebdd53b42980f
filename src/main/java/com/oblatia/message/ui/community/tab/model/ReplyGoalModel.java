/*
 * Serializable holder for the user a quoted reply is addressed to: an error code, the user id and
 * the screen name. It has no logic.
 */
package com.oblatia.message.ui.community.tab.model;

import java.io.Serializable;

public class ReplyGoalModel implements Serializable {
    private int error;   //错误码
    private long userId;  //回复对象ID
    private String screenName; //回复对象昵称

    public int getError() {
        return error;
    }

    public String getScreenName() {
        return screenName;
    }

    public long getUserId() {
        return userId;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
