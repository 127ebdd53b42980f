/*
 * Serializable data holder for a banner entry. Its fields are filled from a JSON object with
 * optInt, optString and optLong, so absent keys fall back to 0 or an empty string.
 */
package com.oblatia.framework.ui.model;

import java.io.Serializable;

import org.json.JSONObject;

public class CommunityBannerModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -454503292237692865L;

    public int id;
    public String image;
    public int type;
    public String url;
    public int forum_id; // 圈子ID
    public int topic_id;
    public String attr_text;
    public int attr_id;
    public int linktype;
    public boolean is_joined;
    /**
     * These flags and is_joined are not read from JSON. Only bInAddCircle is set by a constructor,
     * the two-argument one.
     */
    public boolean isHomeType = false;
    public boolean bSendToServer = false;
    public String keyword;
    public long user_id;
    public boolean bInAddCircle;
    public String icon, redirect_url;

    public int skin_id;


    @Override
    public String toString() {
        // Only some fields are printed, so two different banners can produce the same text.
        return id + "  image->" + image + "  type->" + type + "  forum_id->" + forum_id + "  topic_id->" + topic_id + "  url->" + url;
    }


    public CommunityBannerModel() {

    }

    public CommunityBannerModel(JSONObject json) {
        // A null json throws NullPointerException on the first call, which is caught, leaving
        // every field at its default.
        try {
            id = json.optInt("id");
            image = json.optString("image");
            icon = json.optString("icon");
            type = json.optInt("type");
            url = json.optString("url");
            forum_id = json.optInt("forum_id");
            topic_id = json.optInt("topic_id");
            attr_id = json.optInt("attr_id");
            attr_text = json.optString("attr_text");
            linktype = json.optInt("linktype");
            attr_id = json.optInt("attr_id");
            attr_text = json.optString("attr_text");
            keyword = json.optString("keyword");
            user_id = json.optLong("user_id");
            skin_id = json.optInt("skin_id");
            redirect_url = json.optString("redirect_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses exactly as the single-argument constructor does, then records the extra flag.
     */
    public CommunityBannerModel(JSONObject json, boolean bAddCircle) {
        this(json);
        bInAddCircle = bAddCircle;
    }

}
