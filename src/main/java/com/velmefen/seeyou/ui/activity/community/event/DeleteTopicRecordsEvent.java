/*
 * Holds the outcome of a topic-record deletion together with the deleted ids and whether those
 * records were published topics or replies.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

/**
 * 删除话题记录的回调
 */
public class DeleteTopicRecordsEvent {

	public HttpResult result;
	public String ids;
	public TopicType topicType;

	public DeleteTopicRecordsEvent(HttpResult result, String ids,
			TopicType topicType) {
		super();
		// Null or empty ids throw here, before any field is set.
		if (StringUtils.isEmpty(ids))
			throw new RuntimeException("ids should not be null!!");
		this.result = result;
		this.ids = ids;
		this.topicType = topicType;
	}

	public enum TopicType {
		TYPE_PUBLISH, TYPE_REPLY
	}

}
