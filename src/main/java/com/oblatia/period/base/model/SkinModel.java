package com.oblatia.period.base.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A skin of the skin market: what it shows and costs, and where to jump from it.
 */
public class SkinModel extends DecorationModel {
    public String skinContent;
    public List<String> imgs = new ArrayList<>();
    public String tag_icon;
    /** Price in coins; 0 is free. */
    public int skinCoin;
    public int original_price;
    public boolean is_prize;
    public int skin_type;
    public int page;
    public String jump_url;
    public String redirect_url;
    public int uri_type;
    public int jump_id;

    public SkinModel() {
    }

    /** Reads a skin as the server and the saved download records give it. */
    public SkinModel(JSONObject json, int type) {
        skinId = json.optInt("id");
        skinName = json.optString("name");
        skinPackageName = json.optString("package_name");
        skinContent = json.optString("content");
        img_url = json.optString("img_url");
        tag_icon = json.optString("tag_icon");
        skinCoin = json.optInt("coin");
        original_price = json.optInt("original_price");
        is_prize = json.optBoolean("is_prize");
        skin_type = json.optInt("skin_type");
        fileSize = json.optInt("file_size");
        completeSize = json.optInt("complete_size");
        updateStastus = json.optInt("status");
        downLoadPath = json.optString("download_url");
        jump_url = json.optString("jump_url");
        redirect_url = json.optString("redirect_url");
        uri_type = json.optInt("uri_type");
        jump_id = json.optInt("jump_id");
        JSONArray array = json.optJSONArray("imgs");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                imgs.add(array.optString(i));
            }
        }
    }
}
