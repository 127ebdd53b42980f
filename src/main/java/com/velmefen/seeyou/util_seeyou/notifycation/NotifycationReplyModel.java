/*
 * Builds a reply notification from a JSON object. The type comes from the top level, and
 * everything else comes from the nested "friends" object, whose optional "user", "fuser" and
 * "dynamic" objects each become an inner model bound to this instance. Missing keys leave
 * defaults. Any parsing exception is only printed, so callers can get a partly filled object.
 */
package com.velmefen.seeyou.util_seeyou.notifycation;

import com.oblatia.period.base.model.BaseModel;

import java.io.Serializable;

import org.json.JSONObject;

public class NotifycationReplyModel implements Serializable {

	private static final long serialVersionUID = 9074150617706960253L;

	public int type;

	public String created;
	public UserModel userModel;
	public FUserModel fUserModel;
	public DynamicModel2 dynamicModel;
	public String title;
	public String content;
	public int parent_id;
	public int comment_id;

	public NotifycationReplyModel() {
	}

	public NotifycationReplyModel(JSONObject object) {
		try {
			type = object.optInt("type");
			// Without "friends" only type is set, and title, content, created and the ids stay
			// null or 0.
			if (object.has("friends")) {
				JSONObject friendsJson = object.getJSONObject("friends");

				if (friendsJson.has("user")) {
					JSONObject userJson = friendsJson.getJSONObject("user");
					userModel = new UserModel(userJson);
				}
				if (friendsJson.has("fuser")) {
					JSONObject fuserJson = friendsJson.getJSONObject("fuser");
					fUserModel = new FUserModel(fuserJson);
				}
				if (friendsJson.has("dynamic")) {
					JSONObject dynamicJson = friendsJson.getJSONObject("dynamic");
					dynamicModel = new DynamicModel2(dynamicJson);
				}
				// optString and optInt return an empty string or 0 when a key is absent; for
				// example, a reply without "parent_id" gets parent_id 0.
				content = friendsJson.optString("content");
				title = friendsJson.optString("title");
				created = friendsJson.optString("created");
				parent_id = friendsJson.optInt("parent_id");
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

	/**
	 * Reads the same keys as UserModel, but into camelCase fields and without passing the object
	 * to BaseModel.
	 */
	public class FUserModel {
		public long userId;
		public String screenName;

		public String avatar;

		public FUserModel(JSONObject object) {
			userId = object.optLong("user_id");
			screenName = object.optString("screen_name");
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
