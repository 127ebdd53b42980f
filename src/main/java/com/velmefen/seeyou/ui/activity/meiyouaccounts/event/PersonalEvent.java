package com.velmefen.seeyou.ui.activity.meiyouaccounts.event;

import com.velmefen.seeyou.ui.activity.dynamic.model.PersonalModel;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * Posted when a personal page's profile request ends. flag names the page that asked; status is
 * 0 when the request ran and 2 when there was no network. model is null when the request or its
 * parsing failed.
 */
public class PersonalEvent {
    public int flag;
    public PersonalModel model;
    public int status;
    public HttpResult httpResult;

    public PersonalEvent(int flag, PersonalModel model, int status, HttpResult httpResult) {
        this.flag = flag;
        this.model = model;
        this.status = status;
        this.httpResult = httpResult;
    }
}
