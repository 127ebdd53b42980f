package com.oblatia.period.base.event;

import java.io.Serializable;

/**
 * Where a page about a small topic was opened from: whether it belongs to a small topic, the
 * topic and forum ids, and the position in the list that opened it.
 */
public class SmallTopicEvent implements Serializable {
    public boolean fromSmallTopic;
    public int topicId;
    public int forumId;
    public int position;

    public static SmallTopicEvent create(boolean fromSmallTopic, int topicId, int forumId, int position) {
        SmallTopicEvent event = new SmallTopicEvent();
        event.fromSmallTopic = fromSmallTopic;
        event.topicId = topicId;
        event.forumId = forumId;
        event.position = position;
        return event;
    }
}
