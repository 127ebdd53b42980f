/*
 * Turns one stored community detail record into a display model. The constructor Base64-decodes
 * the record's original data, parses it as JSON, and splits the "message.items" array into two
 * parts: the first entry goes into flat first* fields, and each later entry is wrapped as a
 * CommunitySubItem. The invalid flag stays true unless that array has at least one element, so
 * callers can drop records that failed to parse or have no entries.
 */
package com.oblatia.message.ui.community;

import com.oblatia.framework.util.Base64Util2;
import com.oblatia.message.db.MsgCommunityDetailDo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityMessageItem {
    private int communityId;
    private String updatedDate;
    private String firstTitle;
    private String firstIcon;
    private String firstId;
    private ArrayList<CommunitySubItem> items;
    private String serialNumber;
    private String firstUri;
    private boolean invalid;

    public CommunityMessageItem(MsgCommunityDetailDo mcdd) {
        communityId = mcdd.getCommunity_id();
        items = new ArrayList<>();
        try {
            // Set before any parsing, so a decode or parse failure, or a missing or empty items
            // array, leaves the item marked invalid.
            invalid = true;
            // new String(byte[]) turns the decoded bytes into text using the platform default
            // charset.
            String dataString = new String(Base64Util2.decode(mcdd.getOriginalData()));// 解码
            JSONObject jsonObject = new JSONObject(dataString);
            String sn = jsonObject.optString("sn");
            // getJSONObject throws when "message" is absent, which skips to the catch with invalid
            // still true; the optString calls instead yield an empty string for missing keys.
            JSONObject message = jsonObject.getJSONObject("message");
            this.updatedDate = message.optString("updated_date");
            JSONArray items = message.optJSONArray("items");
            if (items != null) {
                int size = items.length();
                if (size > 0) {
                    invalid = false;
                }

                for (int index = 0; index < size; index++) {
                    JSONObject item = items.getJSONObject(index);
                    String id = item.optString("id");
                    String title = item.optString("title");
                    String iconUrl = item.optString("icon");
                    String uri = item.optString("uri");
                    // Element 0 fills the first-entry fields and is never added to items, so a
                    // 3-element array leaves 2 sub-items in items; the same sn goes to the first
                    // entry and to every sub-item.
                    if (index == 0) {// 首个
                        firstId = id;
                        firstTitle = title;
                        firstIcon = iconUrl;
                        firstUri = uri;
                        serialNumber = sn;
                    } else {
                        CommunitySubItem advice = new CommunitySubItem(id, title, iconUrl, uri, sn);
                        this.items.add(advice);
                    }
                }
            }
        } catch (JSONException ex) {
            // A JSONException is only logged. Fields filled before the failure keep their values,
            // and invalid keeps the value it had at that point, so a bad element after a non-empty
            // size check still leaves the item valid.
            ex.printStackTrace();
        }
    }

    public int getCommunityId() {
        return communityId;
    }

    public String getFirstIcon() {
        return firstIcon;
    }

    public String getFirstId() {
        return firstId;
    }


    public String getSerialNumber() {
        return serialNumber;
    }

    public ArrayList<CommunitySubItem> getItems() {
        return items;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getFirstUri() {
        return firstUri;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public void setFirstIcon(String firstIcon) {
        this.firstIcon = firstIcon;
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setItems(ArrayList<CommunitySubItem> items) {
        this.items = items;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setFirstUri(String firstUri) {
        this.firstUri = firstUri;
    }
}
