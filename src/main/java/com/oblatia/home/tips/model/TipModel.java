package com.oblatia.home.tips.model;

import com.quavolix.crsdk.model.CRModel;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One daily tip (an article): its id and texts, the category and cycle phase it belongs to, the
 * topic and forum it links to, and whether the user has read it.
 */
public class TipModel implements Serializable {

    public int id;
    public String title;
    public String url;
    public int category;
    public String categoryTitle;
    public int phase;
    public String image;
    public String summary;
    public int topic_id;
    public int forum_id;
    /** Where a tap goes, as a redirect uri. */
    public String protocol;
    public boolean is_read;
    /** The tip's kind; 3 is a video tip. */
    public int type;

    /** The ad shown in the tip's place, if any; a tap opens it first. */
    public CRModel model;

    /** Favorites only: 1 when the tip was downloaded from the network. */
    public int isDoNetwork;
    /** Favorites only: when the tip was saved. */
    public String created_date;
    /** Favorites only: the name of the user who saved it. */
    public String userName;

    public TipModel() {
    }

    /**
     * Reads a tip of the server's today_tips list; periodPhase is the phase it was asked for.
     */
    public TipModel(JSONObject json, int periodPhase) {
        if (json == null) {
            return;
        }
        id = json.optInt("id");
        title = json.optString("title");
        url = json.optString("url");
        category = json.optInt("category");
        categoryTitle = json.optString("category_title");
        image = json.optString("images");
        summary = json.optString("summary");
        topic_id = json.optInt("topic_id");
        forum_id = json.optInt("forum_id");
        protocol = json.optString("redirect_uri");
        type = json.optInt("type");
        phase = periodPhase;
    }
}
