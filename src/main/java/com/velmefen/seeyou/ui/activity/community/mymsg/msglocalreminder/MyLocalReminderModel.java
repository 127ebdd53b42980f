/*
 * Holds the values MyLocalReminderManager.readRow copies from one row of the old table, one field
 * per column. Most fields also have a getter, but click_type and screen_name do not, so code must
 * read those two through the public fields.
 */
package com.velmefen.seeyou.ui.activity.community.mymsg.msglocalreminder;

import java.io.Serializable;

/**
 * An old local reminder message: its text, where a tap leads (uri_type, click_type, url and the
 * ids of the target) and who it shows as sent by (id, screen_name, avatar).
 */
public class MyLocalReminderModel implements Serializable {
    public int id;
    public int uri_type;
    public int click_type;
    public String title;
    public String push_title;
    public String content;
    /**
     * Kept as the stored text and not parsed into a time.
     */
    public String updated_date;
    public int updates;
    public String url;
    public int topic_id;
    public int forum_id;
    /**
     * A long, to match readRow's getCursorLong, unlike the int ids declared around it.
     */
    public long user_id;
    public int skin_id;
    public String tips_title;
    public String keyword;
    public int attr_id;
    public String attr_text;
    public String screen_name;
    public String avatar;

    public int getId() {
        return id;
    }

    public int getUri_type() {
        return uri_type;
    }

    public String getTitle() {
        return title;
    }

    public String getPush_title() {
        return push_title;
    }

    public String getContent() {
        return content;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public int getUpdates() {
        return updates;
    }

    public String getUrl() {
        return url;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public int getForum_id() {
        return forum_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public int getSkin_id() {
        return skin_id;
    }

    public String getTips_title() {
        return tips_title;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getAttr_id() {
        return attr_id;
    }

    public String getAttr_text() {
        return attr_text;
    }

    public String getAvatar() {
        return avatar;
    }
}
