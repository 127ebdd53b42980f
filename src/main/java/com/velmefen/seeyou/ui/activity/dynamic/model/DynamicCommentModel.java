/*
 * Models one comment on a dynamic post: a parent id for nested replies, author and target user,
 * text, time and avatar. It can be built empty, from explicit values, from a
 * NewDynamicCommentModel or from a JSONObject, and each constructor fills a different subset of
 * fields. No constructor sets uuid, sendCacheType, replyType or dynamicType, so these keep their
 * initial values until assigned directly.
 */
package com.velmefen.seeyou.ui.activity.dynamic.model;

import com.velmefen.seeyou.ui.activity.community.model.TopicAvatarModel;
import com.oblatia.period.base.model.BaseModel;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 动态评论
 *
 */
public class DynamicCommentModel extends BaseModel implements Serializable{

	private static final long serialVersionUID = 156465484L;

	public int id;
	public String uuid = "";
	public int parentId;//该评论的父评论id,若该评论为子评论,应该存储对应父评论id
	public int dynamicId;
	public long userId;
	public String screenName;
	public long toUserId;
	public String toScreenName;
	public String content;
	public String createTime;
	public TopicAvatarModel avatarModel;
	public int sendCacheType = 0;//0:不是重新发送，除0之外都是发送评论并且是重新发送的.1:动态,.2:经期小结,3:我的宝贝,4:心理讨论,5:整点报.
	public int replyType;//0是作为评论接口，1和2是作为子评论的接口.
	public int dynamicType;
	public int user_status = 1;


	public DynamicCommentModel() {}

	@Override
	public boolean equals(Object o) {
		// Equality looks at id alone, so two comments with the same id but different content
		// compare equal. Null or any other type gives false.
		if(!(o instanceof DynamicCommentModel)){
			return false;
		}
		DynamicCommentModel malehelp = (DynamicCommentModel)o;
		return (id == malehelp.id);

	}

	@Override
	public String toString() {
		return "DynamicCommentModel{" +
				"id=" + id +
				", uuid='" + uuid + '\'' +
				", parentId=" + parentId +
				", dynamicId=" + dynamicId +
				", userId=" + userId +
				", screenName='" + screenName + '\'' +
				", toUserId=" + toUserId +
				", toScreenName='" + toScreenName + '\'' +
				", content='" + content + '\'' +
				", createTime='" + createTime + '\'' +
				", avatarModel=" + avatarModel +
				'}';
	}

	public DynamicCommentModel(NewDynamicCommentModel dcm) {
		this.id = dcm.id;
		this.dynamicId = dcm.dynamic_id;
		this.userId = dcm.userid;
		this.toUserId = dcm.to_userid;
		this.screenName = dcm.screen_name;
		this.content = dcm.content;
		this.createTime = dcm.created_time;
		this.user_status = dcm.user_status;
		this.parentId = dcm.parent_id;
		// Only the medium size is filled from the flat avatar string, and the other sizes keep
		// what TopicAvatarModel's no-arg constructor gives.
		this.avatarModel = new TopicAvatarModel();
		this.avatarModel.medium = dcm.avatar;
		this.toScreenName = dcm.to_screen_name;
	}

	public DynamicCommentModel(int id, int dynamicId, long userId, String screenName, long toUserId,
							   String toScreenName, String content, String createTime, int parentId, int isVip) {
		super();
		this.id = id;
		this.dynamicId = dynamicId;
		this.userId = userId;
		this.screenName = screenName;
		this.toUserId = toUserId;
		this.toScreenName = toScreenName;
		this.content = content;
		this.createTime = createTime;
		this.parentId = parentId;
		// isvip is inherited rather than declared here, and this constructor leaves user_status at
		// its default of 1.
		this.isvip = isVip;
	}

	public DynamicCommentModel(JSONObject json) {
		super(json);
		this.id = json.optInt("id");
		this.parentId = json.optInt("parent_id");
		this.dynamicId = json.optInt("dynamic_id");
		this.userId = json.optInt("userid");
		this.toUserId = json.optInt("to_userid");
		this.screenName = json.optString("screen_name");
		this.toScreenName = json.optString("to_screen_name");
		this.content = json.optString("content");
		this.createTime = json.optString("created_time");
		// Unlike the other constructors, a missing user_status key yields 0 here, because optInt
		// falls back to 0 and overwrites the default of 1.
		this.user_status = json.optInt("user_status");
		// avatarModel stays null when the key is absent, so readers must null-check it for
		// JSON-built comments.
		if(json.has("avatar")){
			this.avatarModel =new TopicAvatarModel(json.optString("avatar"));
		}
	}

}
