/*
 * Holds one day's content entry (a day number and article, weight, height, image, icon and video
 * strings), filled directly or read from a JSONObject.
 */
package com.velmefen.seeyou.ui.activity.new_home.model;

import org.json.JSONObject;

public class DailyContentModel {

    public int day;

    public String article;

    public String weight;

    public String height;

    public String image;

    public String icon;

    public String video;

    public DailyContentModel() {

    }

    /**
     * optInt and optString return 0 and "" for missing keys instead of throwing.
     */
    public DailyContentModel(JSONObject json){
        day = json.optInt("day");
        article = json.optString("article");
        weight = json.optString("weight");
        height = json.optString("height");
        image = json.optString("image");
        icon = json.optString("icon");
        video = json.optString("video");
    }

}
