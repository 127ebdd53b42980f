package com.quavolix.calendar.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The banner shown at the top of the calendar home, read from one JSON object of the feedback
 * config: the jump uri, the image and its design size, and the push text with its on/off state.
 * newUse tells a banner for a new registration from one for a period change.
 */
public class HomeHeadBannerModel implements Serializable {

    private String uri = "";
    private String imgUrl = "";
    private int width;
    private int height;
    private String pushTitle = "";
    private String pushDescribe = "";
    private boolean pushStatus;
    private boolean newUse;

    /** Fills the fields from the banner's JSON text; a malformed text leaves them unchanged. */
    public void setData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            uri = json.optString("uri", uri);
            imgUrl = json.optString("img_url", imgUrl);
            width = json.optInt("width", width);
            height = json.optInt("height", height);
            pushTitle = json.optString("push_title", pushTitle);
            pushDescribe = json.optString("push_describe", pushDescribe);
            pushStatus = json.optBoolean("push_status", pushStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushDescribe() {
        return pushDescribe;
    }

    public boolean isPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(boolean pushStatus) {
        this.pushStatus = pushStatus;
    }

    public boolean isNewUse() {
        return newUse;
    }

    public void setNewUse(boolean newUse) {
        this.newUse = newUse;
    }
}
