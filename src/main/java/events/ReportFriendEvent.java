package events;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * Posted when a report about a user ended; action is the caller's request code and result the server's answer.
 */
public class ReportFriendEvent {
    public int action;
    public HttpResult result;

    public ReportFriendEvent(int action, HttpResult result) {
        this.action = action;
        this.result = result;
    }
}
