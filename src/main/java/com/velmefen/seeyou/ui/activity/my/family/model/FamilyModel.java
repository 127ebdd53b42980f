package com.velmefen.seeyou.ui.activity.my.family.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One app of the "family" list that the door config sends; the list is cached as an object, so
 * the model is serializable.
 */
public class FamilyModel implements Serializable {
    public String app_name;
    public String app_logo;
    public String package_name;
    public String download_url;

    public FamilyModel() {
    }

    public FamilyModel(JSONObject json) {
        app_name = json.optString("app_name");
        app_logo = json.optString("app_logo");
        package_name = json.optString("package_name");
        download_url = json.optString("download_url");
    }
}
