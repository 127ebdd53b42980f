/*
 * Builds a comment notification from a server JSON object. The constructor reads "type" from the
 * top level and everything else from the nested "friends" object, which yields the inner UserModel
 * and DynamicModel2 only when their keys are present. A parsing exception is caught and printed,
 * so any field not yet read keeps its default.
 */
package com.velmefen.seeyou.util_seeyou.notifycation;

import com.oblatia.period.base.model.BaseModel;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A "someone commented on your dynamic" notification. It reads the same "friends" object as the
 * reply and like notifications, plus the comment's id.
 */
public class NotifycationCommentModel implements Serializable {

	public int type;
	public UserModel userModel;
	public DynamicModel2 dynamicModel;
	public String title;
	public String content;
	public String created;
	public int comment_id;

	public NotifycationCommentModel() {
	}

	public NotifycationCommentModel(JSONObject object) {
		try {
			type = object.optInt("type");
			// Without "friends", only type is set; the models stay null and comment_id stays 0.
			if (object.has("friends")) {
				JSONObject friendsJson = object.getJSONObject("friends");

				if (friendsJson.has("user")) {
					JSONObject userJson = friendsJson.getJSONObject("user");
					userModel = new UserModel(userJson);
				}
				if (friendsJson.has("dynamic")) {
					JSONObject dynamicJson = friendsJson.getJSONObject("dynamic");
					dynamicModel = new DynamicModel2(dynamicJson);
				}
				// optString gives an empty string for a missing key, so these text fields are
				// never null once "friends" exists.
				content = friendsJson.optString("content");
				title = friendsJson.optString("title");
				created = friendsJson.optString("created");
				comment_id = friendsJson.optInt("comment_id");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class UserModel extends BaseModel {
		public long user_id;
		public String screen_name;
		public String avatar;

		public UserModel(JSONObject object) {
			super(object);
			user_id = object.optLong("user_id");
			screen_name = object.optString("screen_name");
			avatar = object.optString("avatar");
		}
	}

	public class DynamicModel2 {
		public int id;
		public String content;
		public String image;

		public DynamicModel2(JSONObject object) {
			id = object.optInt("id");
			content = object.optString("conent");
			image = object.optString("image");
		}
	}
}
