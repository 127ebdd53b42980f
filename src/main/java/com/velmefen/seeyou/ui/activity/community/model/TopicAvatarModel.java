package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user's avatar in three sizes. Built from text, it reads the keys small, medium and large of a
 * JSON object; text that is not an object leaves all three null.
 */
public class TopicAvatarModel implements Serializable {
    public String small;
    public String medium;
    public String large;

    public TopicAvatarModel() {
    }

    public TopicAvatarModel(String json) {
        try {
            JSONObject object = new JSONObject(json);
            small = object.optString("small");
            medium = object.optString("medium");
            large = object.optString("large");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
