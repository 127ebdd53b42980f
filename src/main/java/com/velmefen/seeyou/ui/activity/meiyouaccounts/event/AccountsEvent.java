package com.velmefen.seeyou.ui.activity.meiyouaccounts.event;

/**
 * Base of the personal-page events: instanceId names the page (fragment) that made the request,
 * so each page only takes its own answers.
 */
public class AccountsEvent {
    public int instanceId;

    public AccountsEvent(int instanceId) {
        this.instanceId = instanceId;
    }
}
