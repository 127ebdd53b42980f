/*
 * Holds one feedback entry parsed from JSON, with its images as strings, and turns its created_at
 * text into a Calendar.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.annotation.SuppressLint;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackModel implements Serializable  {

	static final long serialVersionUID = 6693445170L;

	public String idx;// id
	public String content;// 内容
	public String created_at;// 创建时间
	public int type;
	public List<String> images = new ArrayList<String>();

	public FeedBackModel( JSONObject jsonObject) {
		try {
			this.idx = jsonObject.optString("idx");
			this.content = jsonObject.optString("content");
			this.created_at = jsonObject.optString("created_at");
			this.type = jsonObject.optInt("type");
			// A missing images key leaves the list empty; an element that fails to read stops the
			// loop, keeping the images read before it.
			if(jsonObject.has("images")){
				JSONArray jsonArray = jsonObject.optJSONArray("images");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					String object =jsonArray.getString(i);
					images.add(object);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SimpleDateFormat")
	public Calendar getCalendar(){
		try {
			// An empty or missing timestamp yields the current time, as does any parse failure
			// below.
			if(StringUtils.isEmpty(created_at))return Calendar.getInstance();
			// The pattern accepts a one- or two-digit month and day, followed by a space and a
			// 24-hour time.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
			Date date;  
	        date = df.parse(created_at);
	        Calendar calendar = Calendar.getInstance();
	        calendar.setTime(date);
	        return calendar;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Calendar.getInstance();
	}
}
