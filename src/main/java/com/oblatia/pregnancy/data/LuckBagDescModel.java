/*
 * Parses one JSON object into public fields describing a user's lucky-bag entry and baby details,
 * and prints most of them through toString.
 */
package com.oblatia.pregnancy.data;

import org.json.JSONObject;

public class LuckBagDescModel {
	
	public int id;
	public int lcid;
	public String uid;
	public String screen_name;
	public float baby_weight;
	public String is_eutocia;
	public String get_count;
	public String addtime;
	public String gword;
	public String baby_nick;
	public int baby_sex;
	public String baby_birth_mother_day;
	public long last_menses;
	public String baby_avatar;
	
	public LuckBagDescModel() {}
	
    @Override
    public String toString() {
        return "LuckBagDescModel [id=" + id + ", lcid=" + lcid + ", uid="
        + uid + ", screen_name=" + screen_name + ", baby_weight="
        + baby_weight + ", is_eutocia=" + is_eutocia + ", get_count="
        + get_count + ", addtime=" + addtime + ", gword=" + gword
        + ", baby_nick=" + baby_nick + ", baby_birth_mother_day="
        + baby_birth_mother_day + ", baby_sex=" + baby_sex
        + ", last_menses=" + last_menses + "]";
    }

	/**
	 * Missing keys fall back to org.json defaults: 0 for optInt and an empty string for optString.
	 * baby_weight and last_menses are parsed from strings, so an absent or non-numeric value makes
	 * Float.valueOf or Long.valueOf throw NumberFormatException; for example "3.2" gives 3.2f. A
	 * null item throws NullPointerException at the first read.
	 */
	public LuckBagDescModel(JSONObject item) {
	    id = item.optInt("id");
	    lcid = item.optInt("lcid");
	    uid = item.optString("uid");
	    screen_name =item.optString("screen_name");
	    baby_weight = Float.valueOf(item.optString("baby_weight"));
	    is_eutocia = item.optString("is_eutocia");
	    get_count =item.optString("get_count");
	    addtime = item.optString("addtime");
	    gword = item.optString("gword");
	    baby_nick = item.optString("baby_nick");
	    baby_sex = item.optInt("baby_sex");
	    baby_birth_mother_day = item.optString("baby_birth_mother_day");
	    last_menses = Long.valueOf(item.optString("last_menses"));
	    baby_avatar = item.optString("baby_avatar");
	}
	
}
