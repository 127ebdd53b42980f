package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A region or hospital of the hospital picker: its id, name and the id of the region it lies in
 * (0 for a top-level region), read from a JSON object with the keys id, name and parent_id.
 */
public class Hospital implements Serializable {

    public int id;
    public String name;
    public int parentId;

    public Hospital() {
    }

    public Hospital(JSONObject json) {
        if (json == null) {
            return;
        }
        id = json.optInt("id");
        name = json.optString("name");
        parentId = json.optInt("parent_id", json.optInt("parentId"));
    }
}
