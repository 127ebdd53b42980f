package events;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * Posted when a request to take a user off the blocklist ended; action is the caller's request code and result the server's answer.
 */
public class UnblockEvent {
    public int action;
    public HttpResult result;

    public UnblockEvent(int action, HttpResult result) {
        this.action = action;
        this.result = result;
    }
}
