package events;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * Posted when a request to block a user, or to lift a block, ended; action is the caller's
 * request code, result the server's answer and userId the user concerned (0 when not set).
 */
public class BlacklistEvent {
    public int action;
    public HttpResult result;
    public long userId;

    public BlacklistEvent(int action, HttpResult result) {
        this.action = action;
        this.result = result;
    }
}
