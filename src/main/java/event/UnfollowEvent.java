package event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * Outcome of an unfollow request; result is the raw answer (null when none came back) and
 * friendId the user who was unfollowed.
 */
public class UnfollowEvent {
    public HttpResult result;
    public int action;
    /** Whether the user is still followed after the request. */
    public boolean followed;
    public int friendId;

    public UnfollowEvent(HttpResult result, int action, boolean followed) {
        this.result = result;
        this.action = action;
        this.followed = followed;
    }
}
