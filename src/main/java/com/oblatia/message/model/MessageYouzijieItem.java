package com.oblatia.message.model;

import java.io.Serializable;

/**
 * One row of an entry-list message page. uitype picks the row layout: 1 is the time row
 * ahead of a message, 2, 3 and 4 are the first, middle and last entries, 5 a lone entry.
 */
public class MessageYouzijieItem implements Serializable {
    private String title;
    private String content;
    private String icon;
    private String uri;
    private int uitype;
    private int type;
    private String sn;
    private String updated_date;
    private String avatar;
    private int userId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getUitype() {
        return uitype;
    }

    public void setUitype(int uitype) {
        this.uitype = uitype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
