package topicevent;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * The answer to collecting (bookmarking) a topic.
 */
public class CollectTopicEvent {

    public HttpResult result;

    public CollectTopicEvent(HttpResult result) {
        this.result = result;
    }
}
