/*
 * Holds one question record: its text, publish date, anonymity and deletion flags, forum
 * identifiers and a reason pair. Each field has a plain getter and setter and no other logic.
 * @Keep stops code shrinking from renaming or removing the snake_case members.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment.entities;

import androidx.annotation.Keep;

@Keep public class QuestionEntity {
    private String content;
    /**
     * The publish date stays a raw string, and nothing here parses or validates it, so format
     * handling falls to whoever reads it.
     */
    private String published_date;
    private int is_anonymous;
    /**
     * Both flags are ints, not booleans, and read as zero when unset.
     */
    private int is_deleted;
    /**
     * All three identifiers are long, so ids beyond the int range fit.
     */
    private long forum_conentid;
    private String reason_content;
    private long id;
    private int reason_id;
    private long forum_id;

    public String getContent() {
        return content;
    }

    public long getForum_conentid() {
        return forum_conentid;
    }

    public long getForum_id() {
        return forum_id;
    }

    public long getId() {
        return id;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public String getPublished_date() {
        return published_date;
    }

    public String getReason_content() {
        return reason_content;
    }

    public int getReason_id() {
        return reason_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setForum_conentid(long forum_conentid) {
        this.forum_conentid = forum_conentid;
    }

    public void setForum_id(long forum_id) {
        this.forum_id = forum_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setPublished_date(String published_date) {
        this.published_date = published_date;
    }

    public void setReason_content(String reason_content) {
        this.reason_content = reason_content;
    }

    public void setReason_id(int reason_id) {
        this.reason_id = reason_id;
    }
}
