package com.velmefen.seeyou.ui.activity.meiyouaccounts.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * Posted when a post was shared to the user's own dynamic feed; result is the share request's
 * answer (null when the request failed before one came back).
 */
public class ShareDynamicEvent {
    public HttpResult result;
    /** Whether a subscriber should toast the outcome; the constructor leaves it on. */
    public boolean showToast = true;

    public ShareDynamicEvent(HttpResult result) {
        this.result = result;
    }
}
