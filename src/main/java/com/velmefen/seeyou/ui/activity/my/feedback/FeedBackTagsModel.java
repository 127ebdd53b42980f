package com.velmefen.seeyou.ui.activity.my.feedback;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One feedback category: its id, its name and the hint shown in the content box once it is
 * picked. Missing keys leave 0 or empty strings.
 */
public class FeedBackTagsModel implements Serializable {

	public int id;
	public String name;
	public String tips;

	public FeedBackTagsModel(JSONObject jsonObject) {
		try {
			this.id = jsonObject.optInt("id");
			this.name = jsonObject.optString("name");
			this.tips = jsonObject.optString("tips");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
