/*
 * Parses a feedback response into contact details, a list of FeedBackModel entries from "data" and
 * a list of FeedBackTagsModel entries from "ftags". All parsing runs in one try block, so an error
 * stops the remaining steps and keeps the fields set so far.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackAllModel implements Serializable  {

	static final long serialVersionUID = 66931234560L;

	public String strQQ;// qq
	public String strTelephone;// 电话
	public String strEmail;// email
	public List<FeedBackModel> feedBackModels = new ArrayList<FeedBackModel>();
	public List<FeedBackTagsModel> feedBackTagsModels = new ArrayList<FeedBackTagsModel>();

	public FeedBackAllModel(JSONObject jsonObject,Context context) {
		try {
			this.strQQ = jsonObject.optString("qq");
			this.strTelephone = jsonObject.optString("telephone"); 

			// If data is present but not an array, optJSONArray returns null and the length call
			// throws, so ftags and email are then skipped.
			if(jsonObject.has("data")){
				JSONArray jsonArray = jsonObject.optJSONArray("data");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject object =jsonArray.getJSONObject(i);
					FeedBackModel feedBackModel = new FeedBackModel(	object);
					feedBackModels.add(feedBackModel);
				}
			}
			if(jsonObject.has("ftags")){
				JSONArray jsonArray = jsonObject.optJSONArray("ftags");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject object =jsonArray.getJSONObject(i);
					FeedBackTagsModel feedBackTagsModel = new FeedBackTagsModel(object);
					feedBackTagsModels.add(feedBackTagsModel);
				}
			}
			
			// getString throws when email is missing. Because it comes last, that failure leaves
			// everything else parsed, with strEmail left null.
			strEmail = jsonObject.getString("email");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
