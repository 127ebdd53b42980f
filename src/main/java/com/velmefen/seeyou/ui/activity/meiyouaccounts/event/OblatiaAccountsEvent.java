package com.velmefen.seeyou.ui.activity.meiyouaccounts.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * Posted after each attempt to publish a post, with the server's answer. finished tells whether
 * this attempt ends the publishing.
 */
public class OblatiaAccountsEvent {
    public HttpResult result;
    public boolean finished;

    public OblatiaAccountsEvent(HttpResult result, boolean finished) {
        this.result = result;
        this.finished = finished;
    }
}
