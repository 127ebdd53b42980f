package events;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * Posted when an unfollow request ended; action is the caller's request code and result the server's answer.
 */
public class UnfollowEvent {
    public int action;
    public HttpResult result;

    public UnfollowEvent(int action, HttpResult result) {
        this.action = action;
        this.result = result;
    }
}
