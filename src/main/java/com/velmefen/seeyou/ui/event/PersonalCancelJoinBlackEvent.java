package com.velmefen.seeyou.ui.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * Posted when a request to take a user off the blocklist ends, with the server's answer.
 */
public class PersonalCancelJoinBlackEvent {
    public long userId;
    public HttpResult httpResult;

    public PersonalCancelJoinBlackEvent(long userId, HttpResult httpResult) {
        this.userId = userId;
        this.httpResult = httpResult;
    }
}
