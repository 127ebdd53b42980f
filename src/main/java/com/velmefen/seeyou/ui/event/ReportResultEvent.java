package com.velmefen.seeyou.ui.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * Posted when a report about a user ends, with the server's answer.
 */
public class ReportResultEvent {
    public HttpResult httpResult;

    public ReportResultEvent(HttpResult httpResult) {
        this.httpResult = httpResult;
    }
}
