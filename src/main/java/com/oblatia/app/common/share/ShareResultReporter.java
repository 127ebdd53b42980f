package com.oblatia.app.common.share;

import org.greenrobot.eventbus.EventBus;

/**
 * Passes the result of a share (the JSON with the share type and success flag) to the pages of
 * the app, as a ShareResultEvent on the event bus.
 */
public class ShareResultReporter {

    private static final ShareResultReporter INSTANCE = new ShareResultReporter();

    /** A share finished; result is its JSON text. */
    public static class ShareResultEvent {
        public final String result;

        public ShareResultEvent(String result) {
            this.result = result;
        }
    }

    public static ShareResultReporter getInstance() {
        return INSTANCE;
    }

    public void reportResult(String result) {
        EventBus.getDefault().post(new ShareResultEvent(result));
    }
}
