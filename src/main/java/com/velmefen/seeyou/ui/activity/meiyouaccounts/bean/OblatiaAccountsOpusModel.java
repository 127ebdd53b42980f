package com.velmefen.seeyou.ui.activity.meiyouaccounts.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One work (opus) on an account's personal page.
 */
public class OblatiaAccountsOpusModel implements Serializable {
    /** When the work was published; the last item's value is the paging cursor. */
    public String published_date;
    public String title;
    /** The cover image url. */
    public String image;
    /** Where a tap goes. */
    public String redirect_url;

    public OblatiaAccountsOpusModel(JSONObject json) {
        published_date = json.optString("published_date");
        title = json.optString("title");
        image = json.optString("image");
        redirect_url = json.optString("redirect_url");
    }
}
