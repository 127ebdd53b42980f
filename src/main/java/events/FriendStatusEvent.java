package events;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * Posted when the follow state between the current user and userId has been fetched.
 */
public class FriendStatusEvent {
    public int action;
    public HttpResult result;
    public long userId;

    public FriendStatusEvent(int action, HttpResult result, long userId) {
        this.action = action;
        this.result = result;
        this.userId = userId;
    }
}
