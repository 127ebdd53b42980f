/*
 * Builds a like notification from a JSON object in the same way as the reply notification. The
 * type comes from the top level and the rest from the nested "friends" object, with optional
 * "user" and "dynamic" objects turned into inner models.
 */
package com.velmefen.seeyou.util_seeyou.notifycation;

import com.oblatia.period.base.model.BaseModel;

import java.io.Serializable;

import org.json.JSONObject;

public class NotifycationZanModel implements Serializable {

	private static final long serialVersionUID = 6132762528222556283L;
	public int type;
	public UserModel userModel;
	public DynamicModel2 dynamicModel;
	public String title;
	public String content;
	public String created;

	public NotifycationZanModel() {
	}

	/**
	 * A failing getJSONObject, such as "dynamic" holding a string, jumps to the catch, so content,
	 * title and created stay null even though type and userModel were already set.
	 */
	public NotifycationZanModel(JSONObject object) {
		try {
			type = object.optInt("type");
			if (object.has("friends")) {
				JSONObject friendsJson = object.getJSONObject("friends");

				if (friendsJson.has("user")) {
					JSONObject userJson = friendsJson.getJSONObject("user");
					userModel = new UserModel(userJson);
				}
				if (friendsJson.has("dynamic")) {
					JSONObject jsonObject = friendsJson.getJSONObject("dynamic");
					dynamicModel = new DynamicModel2(jsonObject);
				}
				content = friendsJson.optString("content");
				title = friendsJson.optString("title");
				created = friendsJson.optString("created");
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
	 * This is a non-static inner class, so it can only be created through an enclosing instance,
	 * as the constructor does here.
	 */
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
